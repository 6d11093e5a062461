// Stand-in server's script type "3": safe pay. execute(number, body) returns {isSafePay}: a
// message that gives a code for a payment, transfer or charge.
function execute(number, body) {
    var text = String(body);
    var payment = /支付|付款|转账|消费|扣款|缴费/.test(text);
    var code = /(验证码|校验码|动态码|动态密码)/.test(text);
    return JSON.stringify({isSafePay: payment && code});
}
