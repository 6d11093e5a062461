/*
 * Takes a one-time snapshot of the running device in its constructor. The channel id comes from
 * AppUtils, the device id from DeviceUtil, and build, hardware and OS details from
 * android.os.Build. The constructor is the only place values are gathered; each getter and setter
 * after it only reads or overwrites a field. Nothing is read again later, so an instance shows the
 * device as it was when the object was built.
 */
package com.torletec.callme.net.entity;

import android.content.Context;
import android.os.Build;

import com.torletec.callme.utils.AppUtils;
import com.torletec.callme.utils.DeviceUtil;

public class MobileInfos {
    /**
     * Filled from AppUtils.getChannelId; channelId and deviceId are the two fields the constructor
     * fills from app utilities rather than from the Build class.
     */
    public String channelId; //渠道编号
    public String phoneModel; //手机型号
    public String resolvingPower; //分辨率
    public String deviceBaseName; //主板名称
    public String deviceBootProgramVersion; //设备引导程序版本号
    public String equipmentBrand; //设备品牌
    public String deviceInstructionSetName; //设备指令集名称
    public String secondInstructionSetNames; //第二个指令集名称
    public String deviceDriverName; //设备代号
    public String deviceDisneyPlayPackageVersion; //显示版本号
    public String deviceUniqueIdentification; //设备指纹
    public String deviceHardwareName; //设备硬件名称
    public String deviceHostAddress; //编译主机
    public String deviceVersion; //版本ID
    public String deviceName; //设备名
    public String deviceManufacturer; //设备制造商
    public String productName; //产品名称
    public String radioFirmwareVersion; //基带固件版本
    public String deviceLabel; //设备标签
    /**
     * Receives Build.TIME, the build time in milliseconds since the epoch, held as a primitive
     * long so it can never be null.
     */
    public long mobileTime; //编译时间
    public String deviceVersionType; //设备版本类型
    public String deviceUserName; //编译用户名
    public String releaseVersion; //发行版本
    public String systemDevelopmentCode; //系统开发版代号
    public String systemSourceControlValue; //系统源码控制值
    public String systemAPILevel; //系统API级别
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The Context is passed only to AppUtils.getChannelId and DeviceUtil.getDeviceId; every other
     * value comes from static Build fields or from Build.getRadioVersion.
     */
    public MobileInfos(Context context) {
        channelId = AppUtils.getChannelId(context);
        // Most Build values are constants of the running system, so two instances created on one
        // device agree on those fields unless a setter changes one.
        phoneModel = Build.MODEL;

        // Board, bootloader and brand are copied directly from Build fields, with no trimming and
        // no check of their content.
        deviceBaseName = Build.BOARD;
        deviceBootProgramVersion = Build.BOOTLOADER;
        equipmentBrand = Build.BRAND;
        // Build.SUPPORTED_ABIS exists from API level 21. Below that level both ABI fields are
        // skipped and stay null. On newer systems each one ends up as an ABI name, or as an empty
        // string when the array is too short.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: with SUPPORTED_ABIS = [arm64-v8a] the first field gets arm64-v8a here, and
            // the length check in the next branch gives the second field an empty string.
            deviceInstructionSetName = Build.SUPPORTED_ABIS.length >= 1 ? Build.SUPPORTED_ABIS[0] : "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Index 1 is read only when the array lists at least two ABIs, which keeps a
            // single-ABI device from indexing past the end.
            secondInstructionSetNames = Build.SUPPORTED_ABIS.length >= 2 ? Build.SUPPORTED_ABIS[1] : "";
        }
        deviceDriverName = Build.DEVICE;
        deviceDisneyPlayPackageVersion = Build.DISPLAY;
        deviceUniqueIdentification = Build.FINGERPRINT;
        deviceHardwareName = Build.HARDWARE;
        deviceHostAddress = Build.HOST;
        deviceVersion = Build.ID;
        deviceName = Build.DEVICE;
        deviceManufacturer = Build.MANUFACTURER;
        productName = Build.PRODUCT;
        // This value comes from a method call, not a static field, and the Build documentation
        // allows it to return null; nothing here replaces a null.
        radioFirmwareVersion = Build.getRadioVersion();
        deviceLabel = Build.TAGS;
        mobileTime = Build.TIME;
        deviceVersionType = Build.TYPE;
        deviceUserName = Build.USER;
        releaseVersion = Build.VERSION.RELEASE;
        systemDevelopmentCode = Build.VERSION.CODENAME;
        systemSourceControlValue = Build.VERSION.INCREMENTAL;
        // Concatenation with an empty string turns the int into its decimal text, so API level 33
        // is stored as the string 33.
        systemAPILevel = Build.VERSION.SDK_INT + "";

        // deviceId comes from DeviceUtil.getDeviceId. It is separate from
        // deviceUniqueIdentification, which holds Build.FINGERPRINT.
        deviceId = DeviceUtil.getDeviceId(context);

    }


    public String getChannelId() {
        return channelId;
    }

    /**
     * Each setter replaces the value the constructor collected, without any check, so after a
     * setter call the field no longer has to match the device.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getResolvingPower() {
        return resolvingPower;
    }

    public void setResolvingPower(String resolvingPower) {
        this.resolvingPower = resolvingPower;
    }

    public String getDeviceBaseName() {
        return deviceBaseName;
    }

    public void setDeviceBaseName(String deviceBaseName) {
        this.deviceBaseName = deviceBaseName;
    }

    public String getDeviceBootProgramVersion() {
        return deviceBootProgramVersion;
    }

    public void setDeviceBootProgramVersion(String deviceBootProgramVersion) {
        this.deviceBootProgramVersion = deviceBootProgramVersion;
    }

    public String getEquipmentBrand() {
        return equipmentBrand;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public String getDeviceInstructionSetName() {
        return deviceInstructionSetName;
    }

    public void setDeviceInstructionSetName(String deviceInstructionSetName) {
        this.deviceInstructionSetName = deviceInstructionSetName;
    }

    public String getSecondInstructionSetNames() {
        return secondInstructionSetNames;
    }

    public void setSecondInstructionSetNames(String secondInstructionSetNames) {
        this.secondInstructionSetNames = secondInstructionSetNames;
    }

    public String getDeviceDriverName() {
        return deviceDriverName;
    }

    public void setDeviceDriverName(String deviceDriverName) {
        this.deviceDriverName = deviceDriverName;
    }

    public String getDeviceDisneyPlayPackageVersion() {
        return deviceDisneyPlayPackageVersion;
    }

    public void setDeviceDisneyPlayPackageVersion(String deviceDisneyPlayPackageVersion) {
        this.deviceDisneyPlayPackageVersion = deviceDisneyPlayPackageVersion;
    }

    public String getDeviceUniqueIdentification() {
        return deviceUniqueIdentification;
    }

    public void setDeviceUniqueIdentification(String deviceUniqueIdentification) {
        this.deviceUniqueIdentification = deviceUniqueIdentification;
    }

    public String getDeviceHardwareName() {
        return deviceHardwareName;
    }

    public void setDeviceHardwareName(String deviceHardwareName) {
        this.deviceHardwareName = deviceHardwareName;
    }

    public String getDeviceHostAddress() {
        return deviceHostAddress;
    }

    public void setDeviceHostAddress(String deviceHostAddress) {
        this.deviceHostAddress = deviceHostAddress;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRadioFirmwareVersion() {
        return radioFirmwareVersion;
    }

    public void setRadioFirmwareVersion(String radioFirmwareVersion) {
        this.radioFirmwareVersion = radioFirmwareVersion;
    }

    public String getDeviceLabel() {
        return deviceLabel;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    public long getMobileTime() {
        return mobileTime;
    }

    public void setMobileTime(long mobileTime) {
        this.mobileTime = mobileTime;
    }

    public String getDeviceVersionType() {
        return deviceVersionType;
    }

    public void setDeviceVersionType(String deviceVersionType) {
        this.deviceVersionType = deviceVersionType;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getSystemDevelopmentCode() {
        return systemDevelopmentCode;
    }

    public void setSystemDevelopmentCode(String systemDevelopmentCode) {
        this.systemDevelopmentCode = systemDevelopmentCode;
    }

    public String getSystemSourceControlValue() {
        return systemSourceControlValue;
    }

    public void setSystemSourceControlValue(String systemSourceControlValue) {
        this.systemSourceControlValue = systemSourceControlValue;
    }

    public String getSystemAPILevel() {
        return systemAPILevel;
    }

    /**
     * Accepts any string, so a value set here need not be numeric, even though the constructor
     * always stores the decimal API level.
     */
    public void setSystemAPILevel(String systemAPILevel) {
        this.systemAPILevel = systemAPILevel;
    }
}
