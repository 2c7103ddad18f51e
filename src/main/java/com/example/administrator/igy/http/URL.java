/*
 * Collects every server address the app uses as public static strings, each built by joining
 * prefix with a path. API paths follow /<service>/api/1.0/<resource>; the goods page paths omit
 * /api/1.0 and are loaded as web pages. Callers pass these strings to OkGo posts or WebView loads,
 * sometimes with an id appended. The fields are not final, so they are set once, in textual order,
 * when the class is first used.
 */
package com.example.administrator.igy.http;

/**
 * 服务器地址: the server root and every endpoint the app posts to.
 * Constants that end with "/" get an id appended by their callers.
 */
public class URL {
    /**
     * Every other field concatenates this value when the class initializes, so reassigning prefix
     * later leaves them pointing at the old root. Only a change here, before first use, moves all
     * endpoints together.
     */
    public static String prefix = "http://10.10.2.18:17317";

    // member: log in, register, pay password, team
    public static String LOGIN_URL = prefix + "/member/api/1.0/login";
    public static String REGISTER_URL = prefix + "/member/api/1.0/register";
    /**
     * PASSWORD_URL and BANKCARDPASWD_URL share the payPassword resource under the member service;
     * only the judge and set segments differ.
     */
    public static String PASSWORD_URL = prefix + "/member/api/1.0/judge/payPassword";
    public static String BANKCARDPASWD_URL = prefix + "/member/api/1.0/set/payPassword";
    public static String MERCHANTPHONE_URL = prefix + "/member/api/1.0/find/account";
    /**
     * MineFragment posts these two in order, each with member_id and pageNum 1, and reads
     * data.total from each reply to fill the envoy screen's two counts.
     */
    public static String MINEENVOYONE_URL = prefix + "/member/api/1.0/envoy/one";
    public static String MINEENVOYTWO_URL = prefix + "/member/api/1.0/envoy/two";

    // system: SMS, home, notices, versions, lookups, upload
    public static String CODE_URL = prefix + "/system/api/1.0/sms/code";
    /**
     * None of the system paths in this group ends with "/".
     */
    public static String HOMEBANNERIMG_URL = prefix + "/system/api/1.0/advertise/list";
    public static String HOMENOTICE_URL = prefix + "/system/api/1.0/notice/top";
    public static String HOMENOTICEFIND_URL = prefix + "/system/api/1.0/notice/popup";
    public static String HOMENOTICEREAD_URL = prefix + "/system/api/1.0/notice/read";
    public static String NOTICELIST_URL = prefix + "/system/api/1.0/notice/list";
    public static String VERSIONS_URL = prefix + "/system/api/1.0/version";
    public static String HELPCENTERANSWER_URL = prefix + "/system/api/1.0/help/answer";
    public static String INDUSTRY_URL = prefix + "/system/api/1.0/industry/list";
    public static String BUSINESS_URL = prefix + "/system/api/1.0/business/district/list";
    public static String LOGISTICLIST_URL = prefix + "/system/api/1.0/logistics/company/list";
    public static String UPIMG_URL = prefix + "/system/api/1.0/upload/token";
    public static String AGREEMENT_URL = prefix + "/system/api/1.0/agreement";
    public static String AREALIST_URL = prefix + "/system/api/1.0/area/list";

    // payment
    public static String BALANCE_URL = prefix + "/payment/api/1.0/balance";
    public static String DEPOSITLIST_URL = prefix + "/payment/api/1.0/balance/detail/list";
    public static String BALANCEDETAIL_URL = prefix + "/payment/api/1.0/balance/record/list";
    public static String CHECKORDERINFO = prefix + "/payment/api/1.0/check/order";
    public static String THIRDPLAY_URL = prefix + "/payment/api/1.0/pay";

    // bank cards and withdrawals
    public static String BANKINFO = prefix + "/bank/api/1.0/list";
    /**
     * The bank group splits card actions (info, bind, unbind) from withdrawal actions (info,
     * withdraw, list); each is its own path.
     */
    public static String BANKCARDFINANCE_URL = prefix + "/bank/api/1.0/withdraw/info";
    public static String BANKCARDCASH_URL = prefix + "/bank/api/1.0/withdraw";
    public static String WITHDRAWDETAIL_URL = prefix + "/bank/api/1.0/withdraw/list";
    public static String UNBUNDLEBANKCARD_URL = prefix + "/bank/api/1.0/card/unbind";
    public static String BANKCARD_URL = prefix + "/bank/api/1.0/card/info";
    public static String BANKCARDBIND_URL = prefix + "/bank/api/1.0/card/bind";

    // my orders
    public static String ALLORDER_URL = prefix + "/order/api/1.0/member/list";

    // water: identity, addresses, schools, tickets, buckets
    public static String IDENTITYCHECK_URL = prefix + "/water/api/1.0/identity/check";
    /**
     * DEFAULTADDRESS_URL and DEFAULTADDRESS2_URL differ only by the trailing /check segment.
     */
    public static String DEFAULTADDRESS_URL = prefix + "/water/api/1.0/address/default";
    public static String DEFAULTADDRESS2_URL = prefix + "/water/api/1.0/address/default/check";
    public static String SAVEWATERADDRESS = prefix + "/water/api/1.0/address/save";
    public static String SAVEWATERSTUDENTADDRESS = prefix + "/water/api/1.0/address/student/update";
    /**
     * Unlike the other address paths here it ends with "/", e.g. joining 5 gives
     * .../address/list/5.
     */
    public static String WATERNORMALLIST = prefix + "/water/api/1.0/address/list/";
    public static String SETDEFAULTADDRESS_URL = prefix + "/water/api/1.0/address/default/set";
    public static String DELETEWATERADDRESS_URL = prefix + "/water/api/1.0/address/delete";
    /**
     * The four school list paths step down from school to build, floor and room.
     */
    public static String SCHOOLLIST = prefix + "/water/api/1.0/school/list";
    public static String SCHOOLBUILDLIST = prefix + "/water/api/1.0/school/build/list";
    public static String SCHOOLFLOORLIST = prefix + "/water/api/1.0/school/floor/list";
    public static String SCHOOLROOMLIST = prefix + "/water/api/1.0/school/room/list";
    /**
     * Ends with "/" like the other share paths, the shop goods share and the store share.
     */
    public static String WATERSHARE_URL = prefix + "/water/api/1.0/goods/share/";
    public static String GETWATER_URL = prefix + "/water/api/1.0/ticket/info";
    public static String WATERDETAIL_URL = prefix + "/water/api/1.0/ticket/detail/list";
    public static String WATERNOTICELIST = prefix + "/water/api/1.0/store/notice/list";
    public static String MINEWATERORDER_URL = prefix + "/water/api/1.0/order/list";
    public static String BUCKETADDRESSINFO = prefix + "/water/api/1.0/barrel/address/list";
    public static String BUCKETINFO = prefix + "/water/api/1.0/barrel/brand/list";
    /**
     * BUCKETCOMMITINFO and BUCKETCREATINFO form a preview and create pair on barrel/refund, the
     * same pattern as the order preview and create paths in the phone and shop groups.
     */
    public static String BUCKETCOMMITINFO = prefix + "/water/api/1.0/barrel/refund/preview";
    public static String BUCKETCREATINFO = prefix + "/water/api/1.0/barrel/refund/create";
    public static String BUCKETORDERLIST = prefix + "/water/api/1.0/barrel/refund/list";
    public static String MINEBARRELORDER_URL = prefix + "/water/api/1.0/barrel/order/list";
    // water: stores, goods, combos, orders, tickets (the screens of the water ordering flow)
    public static String WATERSTORELIST_URL = prefix + "/water/api/1.0/store/list";
    public static String WATERSTOREBIND_URL = prefix + "/water/api/1.0/store/bind";
    public static String WATERGOODSLIST_URL = prefix + "/water/api/1.0/goods/list";
    public static String WATERGOODSINFO_URL = prefix + "/water/api/1.0/goods/info";
    /**
     * A page path without /api/1.0, shaped like TOPSHOPSGOODSPAGE_URL, which
     * TopShopsDetailBottomWebViewFragment loads in a WebView with the goods id appended.
     */
    public static String WATERGOODSPAGE_URL = prefix + "/water/goods/page/";
    public static String WATERCOMBOLIST_URL = prefix + "/water/api/1.0/group/list";
    public static String WATERCOMBOINFO_URL = prefix + "/water/api/1.0/group/info";
    /**
     * Single goods orders and combo (group) orders have separate create paths.
     */
    public static String WATERORDERCREATE_URL = prefix + "/water/api/1.0/order/create";
    public static String WATERCOMBOCREATE_URL = prefix + "/water/api/1.0/group/order/create";
    public static String WATERTICKETLIST_URL = prefix + "/water/api/1.0/ticket/list";
    public static String WATERTICKETUSE_URL = prefix + "/water/api/1.0/ticket/use";
    public static String WATERLOGISTICS_URL = prefix + "/water/api/1.0/order/logistics";

    // phone cards
    public static String PHONENUMLIST_URL = prefix + "/phone/api/1.0/number/list";
    public static String MINECARTORDER_URL = prefix + "/phone/api/1.0/order/list";
    public static String CARTLOGISTICS_URL = prefix + "/phone/api/1.0/order/logistics";
    public static String CARTORDERCONFIRM_URL = prefix + "/phone/api/1.0/order/confirm";
    /**
     * PHONEPAYSUCCESS_URL and SHOPPAYSUCCESS_URL both end in order/paid, one per service.
     */
    public static String PHONEPAYSUCCESS_URL = prefix + "/phone/api/1.0/order/paid";
    public static String PHONECARTLIST_URL = prefix + "/phone/api/1.0/card/list";
    public static String PHONECARTDETAIL_URL = prefix + "/phone/api/1.0/card/detail";
    /**
     * order/preview and order/create repeat under the phone, shop and store services. Only the
     * service segment tells these paths apart, so copy the whole constant rather than its tail.
     */
    public static String PHONECARTORDERINFO_URL = prefix + "/phone/api/1.0/order/preview";
    public static String PHONECARTORDERCREAT_URL = prefix + "/phone/api/1.0/order/create";

    // mall
    public static String TOPSHOPSHOMELIST_URL = prefix + "/shop/api/1.0/goods/home/list";
    public static String TOPSHOPSLIST_URL = prefix + "/shop/api/1.0/goods/list";
    public static String TOPSHOPSFIVELOVE_URL = prefix + "/shop/api/1.0/goods/love/list";
    public static String TOPSHOPSSHOPS_URL = prefix + "/shop/api/1.0/goods/store/list";
    /**
     * TOPSHOPSCLASSIFYLEFT_URL and TOPSHOPSCLASSIFYRIGHT_URL read the first and second classify
     * levels.
     */
    public static String TOPSHOPSCLASSIFYLEFT_URL = prefix + "/shop/api/1.0/classify/first";
    public static String TOPSHOPSCLASSIFYRIGHT_URL = prefix + "/shop/api/1.0/classify/second";
    public static String TOPSHOPSDETAIL_URL = prefix + "/shop/api/1.0/goods/info";
    public static String TOPSHOPSNEXT_URL = prefix + "/shop/api/1.0/goods/stock";
    public static String TOPSHOPSSHARE_URL = prefix + "/shop/api/1.0/goods/share/";
    public static String TOPSHOPSCHACK_URL = prefix + "/shop/api/1.0/order/preview";
    public static String TOPSHOPSCREAT_URL = prefix + "/shop/api/1.0/order/create";
    public static String TOPSHOPSORDERLOHISTICS_URL = prefix + "/shop/api/1.0/order/logistics";
    public static String TOPSHOPSORDERCONFIM_URL = prefix + "/shop/api/1.0/order/confirm";
    public static String SHOPPAYSUCCESS_URL = prefix + "/shop/api/1.0/order/paid";
    public static String SHOPSORDER_URL = prefix + "/shop/api/1.0/order/store/list";
    public static String SHIPMENTS_URL = prefix + "/shop/api/1.0/order/ship";
    public static String COMMENTLIST_URL = prefix + "/shop/api/1.0/comment/list";
    public static String COMMENTCOMMIT_URL = prefix + "/shop/api/1.0/comment/save";
    /**
     * TopShopsDetailBottomWebViewFragment joins the goods id straight onto this path and loads the
     * result as a web page.
     */
    public static String TOPSHOPSGOODSPAGE_URL = prefix + "/shop/goods/page/";

    // stores: local shops, reservations, merchant side
    public static String HOMEOFFSHOPS_URL = prefix + "/store/api/1.0/nearby/list";
    public static String BOTTOMSHOPSLIST_URL = prefix + "/store/api/1.0/search";
    /**
     * HOMEOFFSHOPSDETAIL1_URL and HOMEOFFSHOPSDETAIL2_URL are distinct paths, info and preview,
     * not two copies of one.
     */
    public static String HOMEOFFSHOPSDETAIL1_URL = prefix + "/store/api/1.0/info";
    public static String HOMEOFFSHOPSDETAIL2_URL = prefix + "/store/api/1.0/preview";
    public static String SHOPSSHARE_URL = prefix + "/store/api/1.0/share/";
    public static String RESERVATIONTIME = prefix + "/store/api/1.0/reservation/time";
    public static String RESERVATIONCREAT = prefix + "/store/api/1.0/reservation/create";
    public static String SHOPRESERVATIONORDER = prefix + "/store/api/1.0/reservation/list";
    /**
     * Accept and refuse are separate paths on the same reservation resource.
     */
    public static String SHOPRESERVATIONORDERACCEPT = prefix + "/store/api/1.0/reservation/accept";
    public static String SHOPRESERVATIONORDERREFUSE = prefix + "/store/api/1.0/reservation/refuse";
    public static String MERCHANTPLAYDETAIL_URL = prefix + "/store/api/1.0/scan/info";
    public static String MERCHANTPLAYLOVE_URL = prefix + "/store/api/1.0/love/score";
    public static String SANORDERINFO_URL = prefix + "/store/api/1.0/order/member/create";
    public static String MERCHANTPAYORDER_URL = prefix + "/store/api/1.0/order/preview";
    /**
     * MerchantStoreFragment posts member_id here and, on event "200", reads store_id and
     * store_type from the data object.
     */
    public static String MERCHANTSTORE_URL = prefix + "/store/api/1.0/apply/status";
    public static String MERCHANDETAIL_URL = prefix + "/store/api/1.0/merchant/info";
    /**
     * draft/info, draft/save and draft/update act on one draft resource; approved/info and update
     * below are separate paths.
     */
    public static String MERCHANTONESTORE_URL = prefix + "/store/api/1.0/draft/info";
    public static String SAVESHOP_URL = prefix + "/store/api/1.0/draft/save";
    public static String UPDATASAVESHOPS_URL = prefix + "/store/api/1.0/draft/update";
    /**
     * image/find and image/save are the store image read and write paths.
     */
    public static String FINDIMG_URL = prefix + "/store/api/1.0/image/find";
    public static String UPSAVRIMG_URL = prefix + "/store/api/1.0/image/save";
    public static String APPLYSHOP_URL = prefix + "/store/api/1.0/apply";
    public static String UPDATESHOPSINFO_URL = prefix + "/store/api/1.0/approved/info";
    public static String SAVESHOPSINFO_URL = prefix + "/store/api/1.0/update";
    public static String MERCHANTPAY_URL = prefix + "/store/api/1.0/merchant/pay/info";
    /**
     * Three order creation paths share the store service: order/member/create above,
     * order/store/create here and order/batch/create next. Only the segment before create tells
     * them apart.
     */
    public static String SHOPORDERINFO_URL = prefix + "/store/api/1.0/order/store/create";
    public static String BATCHPAY_URL = prefix + "/store/api/1.0/order/batch/create";
    public static String OFFORDERUSER_URL = prefix + "/store/api/1.0/order/user/list";
    /**
     * OFFORDERSHOPS_URL ends in order/store/list like SHOPSORDER_URL, but under /store rather than
     * /shop.
     */
    public static String OFFORDERSHOPS_URL = prefix + "/store/api/1.0/order/store/list";
}
