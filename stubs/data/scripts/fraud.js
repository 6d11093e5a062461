// Stand-in server's script type "4": fraud. execute(number, body) returns {isFraudAlert}: a prize
// that wants a link or a payment, or money asked into a "safe account".
function execute(number, body) {
    var text = String(body);
    var prize = /中奖|获奖|幸运用户/.test(text) && /http|www\.|手续费|保证金|汇款/.test(text);
    var safeAccount = /安全账户/.test(text) || (/冻结|涉嫌/.test(text) && /转账|汇款/.test(text));
    return JSON.stringify({isFraudAlert: prize || safeAccount});
}
