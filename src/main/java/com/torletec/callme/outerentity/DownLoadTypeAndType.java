/*
 * Two enums that pair each download type and each download status with a fixed integer code, read
 * through getValue.
 */
package com.torletec.callme.outerentity;

public class DownLoadTypeAndType {
    //下载的类型
    public enum DownLoadType {
        /**
         * Codes do not follow declaration order: APP is 2 and AMIGO is 1, so use getValue and not
         * ordinal().
         */
        DOWN_LOAD_TYPE_APP(2),
        DOWN_LOAD_TYPE_AMIGO(1);

        private int value;

        DownLoadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    //下载状态
    public enum DownLoadStatus {
        /**
         * Status codes run from 1 to 4 in declaration order.
         */
        DOWN_LOAD_START(1),
        DOWN_LOAD_SUCCESS(2),
        DOWN_LOAD_FAIL(3),
        DOWN_LOAD_INSTALL(4);

        private int value;

        DownLoadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
