// Stand-in server's script type "2": interception. execute(number, body, isYellowNumber) returns
// {isIntercept, typeDesc}; a promotion that offers unsubscribing is intercepted as an ad.
function execute(number, body, isYellowNumber) {
    var text = String(body);
    var promotion = /优惠|促销|特价|红包|抢购|大促|会员日|折起|免费领/.test(text);
    var unsubscribe = /退订|回T|回TD|拒收请回复/i.test(text);
    if (promotion && unsubscribe) {
        return JSON.stringify({isIntercept: true, typeDesc: "广告"});
    }
    return JSON.stringify({isIntercept: false});
}
