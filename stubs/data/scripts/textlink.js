// Stand-in server's script type "1": the text links of a message. execute(address, body, received)
// returns a JSON array of {linkText, startIndex, endIndex, action}: linkText is the link with its
// prefix (tel:, http(s):, mailto:, date:, exp:, film:, address:) as MenuDispatcher takes it, the
// indexes locate the shown text in the body (end exclusive), action is the MenuOperation type.
var RULES = [
    {re: /https?:\/\/[A-Za-z0-9.\/?=&%_#:~+\-]+/g, prefix: "", action: 2},
    {re: /[A-Za-z0-9._%+\-]+@[A-Za-z0-9.\-]+\.[A-Za-z]{2,}/g, prefix: "mailto:", action: 15},
    {re: /\d{4}[\-\/.年]\d{1,2}[\-\/.月]\d{1,2}日?(?: \d{1,2}:\d{2})?/g, prefix: "date:", action: 14},
    {re: /单号[:：]?([A-Za-z0-9]{8,20})/g, prefix: "exp:", action: 2, group: 1},
    {re: /《[^》]{1,30}》/g, prefix: "film:", action: 2, when: /电影|影院|影票/},
    {re: /地址[:：]([^，。,;；\s]{4,40})/g, prefix: "address:", action: 13, group: 1},
    {re: /\b(?:1[3-9]\d{9}|(?:400|800)\d{7}|0\d{2,3}-\d{7,8}|(?:95|10)\d{3})\b/g, prefix: "tel:", action: 6}
];

function execute(address, body, received) {
    var text = String(body);
    var links = [];
    for (var i = 0; i < RULES.length; i++) {
        var rule = RULES[i];
        if (rule.when && !rule.when.test(text)) {
            continue;
        }
        rule.re.lastIndex = 0;
        var m;
        while ((m = rule.re.exec(text)) !== null) {
            var shown = rule.group ? m[rule.group] : m[0];
            var start = m.index + m[0].lastIndexOf(shown);
            var end = start + shown.length;
            if (!overlaps(links, start, end)) {
                links.push({linkText: rule.prefix + shown, startIndex: start, endIndex: end, action: rule.action});
            }
        }
    }
    links.sort(function (a, b) { return a.startIndex - b.startIndex; });
    return JSON.stringify(links);
}

function overlaps(links, start, end) {
    for (var i = 0; i < links.length; i++) {
        if (start < links[i].endIndex && links[i].startIndex < end) {
            return true;
        }
    }
    return false;
}
