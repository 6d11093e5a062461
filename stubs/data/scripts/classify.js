// Stand-in server's script type "5": classification. execute(address, body) returns {jsType, jsNO}
// naming the card script for the message: jsType "6" with jsNO "verifycode" for a verification
// code, {} for other messages.
function execute(address, body) {
    var text = String(body);
    if (/(验证码|校验码|动态码|动态密码)/.test(text) && /\d{4,8}/.test(text)) {
        return JSON.stringify({jsType: "6", jsNO: "verifycode"});
    }
    return JSON.stringify({});
}
