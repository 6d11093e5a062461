// Stand-in server's card script type "6", jsNO "verifycode": the verification-code card.
// execute(address, body, received) returns the CardInfo JSON; its id RID1 is the rid of the
// verification-code link type, its first keyword value is the code, the second the sender.
function execute(address, body, received) {
    var text = String(body);
    var m = /(?:验证码|校验码|动态码|动态密码)\D{0,8}?(\d{4,8})/.exec(text) || /(\d{4,8})\D{0,6}(?:验证码|校验码|动态码)/.exec(text);
    if (m === null) {
        return "";
    }
    var sign = /【([^】]{1,20})】/.exec(text);
    var sender = sign !== null ? sign[1] : String(address);
    var values = [
        {key: "验证码", value: m[1], smsIndex: m.index + m[0].indexOf(m[1]), sort: 1},
        {key: "发送方", value: sender, smsIndex: sign !== null ? sign.index : 0, sort: 2}
    ];
    var valid = /(\d{1,3}分钟)内?有效|有效期(?:为)?(\d{1,3}分钟)/.exec(text);
    if (valid !== null) {
        values.push({key: "有效期", value: valid[1] || valid[2], smsIndex: valid.index, sort: 3});
    }
    return JSON.stringify({
        id: "RID1",
        title: sender + "验证码",
        modelNumber: 1004,
        smsReceiveTime: Number(received),
        keyWordsValues: values
    });
}
