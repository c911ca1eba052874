/*
 * Runs an in-memory shop backend on the JDK HttpServer: serve answers picture, code-image and
 * upload paths with raw bytes, and for API paths returns any reply queued by answerNext, once,
 * before falling through to call. call holds the instance lock, so handlers run one at a time over
 * the shared accounts, tokens, carts, orders and refunds. It takes image uploads before any JSON
 * parsing or token check; every other action needs a token mapped to a Buyer unless it is in
 * PUBLIC, and is then dispatched through handle. Handlers report errors by throwing Fail, which
 * becomes the reply's code, message and data; other runtime exceptions give HTTP 500. Paying or
 * uploading proof moves an order from state 1 to 2, confirming receipt moves it from 3 to 4, and
 * cancelling moves it from 1 to 5.
 */
package com.obtavel.zmanager.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which can't be had here. One in-process HTTP server on a
 * free loopback port; the app reaches it through the system property zmanager.server, which
 * NetContent and UploadUtil put in place of each URL's scheme and host. Requests are POSTs with a
 * JSON body; paths after "/api/" are matched case-insensitively; every answer is the envelope
 * {"ResponseID", "Message", "Data"}. Pictures named in the data are served by the server itself.
 * State is kept in memory and seeded from {@link Seed} on each start().
 */
public class StubServer {

    /** Calls answered without a login; every other call needs a valid token. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("userauth/applogin", "misc/createpiccode2",
            "misc/sendphonecode", "misc/getarealist", "userauth/isexistusername", "userauth/register",
            "userauth/findpassword1", "userauth/findpassword2", "sku/getskulist", "shop/getappsupplierhomeadlist",
            "shop/getpersonalcate", "sku/getskucategorylist", "goods/getgoodsdetails", "goods/getbindingproinfo"));
    private static final String[] STATES = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};

    static class Account {
        String user, pwd;
        List<Buyer> shops = new ArrayList<>();
    }

    /** One shop entry of an account: its own token, buyer info, addresses, cart, orders and refunds. */
    static class Buyer {
        int id;
        Account account;
        String[] merchant;
        String shopName;
        JSONObject info;
        List<JSONObject> addresses = new ArrayList<>(), advance = new ArrayList<>();
        List<Line> cart = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Refund> refunds = new ArrayList<>();
    }

    /** A cart row or an order line; act is the bundle's ActivityId, 0 for plain goods. */
    static class Line {
        String id;
        int proId, act, count;
        double price;
    }

    static class Order {
        String code, date, rn = "", message = "", receiver, phone, address, receiptType = "0", proof;
        int state;
        double total, paid;
        List<Line> lines = new ArrayList<>();
        JSONArray pay = new JSONArray(), flow = new JSONArray(), express = new JSONArray();
    }

    static class Refund {
        String rcode, order, date, message, imgs;
        int status, count;
        double total;
        JSONArray details;
    }

    /** An error answer: ResponseID code with the message (and Data when given). */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        Fail(String message) {
            this(1, message, "");
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Buyer> tokens = new HashMap<>();
    private final Map<String, String> picCodes = new HashMap<>(), smsCodes = new HashMap<>(), resets = new HashMap<>();
    private final Set<String> needPicCode = new HashSet<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Map<String, String[]> categories = new LinkedHashMap<>();
    private final Map<Integer, Object[]> goods = new LinkedHashMap<>(), bundles = new LinkedHashMap<>();
    private final Map<String, Object[]> nextAnswers = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private HttpServer http;
    private String base;

    public static StubServer start() {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        for (String[] c : Seed.CATEGORIES) {
            s.categories.put(c[0], c);
        }
        for (Object[] g : Seed.GOODS) {
            s.goods.put((Integer) g[0], g);
        }
        for (Object[] b : Seed.BUNDLES) {
            s.bundles.put((Integer) b[0], b);
        }
        Seed.fill(s);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to that phone, as the user would read it in a text message. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The picture code of that identity, as the user would read it in the picture. */
    public synchronized String picCode(String identity) {
        return picCodes.get(identity);
    }

    /**
     * For the tests: the next call to that action (as in "order/ordercancel") is answered with this HTTP
     * status and body in place of its own, as a server that fails or answers wrongly would.
     */
    public synchronized void answerNext(String action, int status, String body) {
        nextAnswers.put(action.toLowerCase(Locale.ROOT), new Object[]{status, body});
    }

    private synchronized Object[] takeAnswer(String action) {
        return nextAnswers.remove(action);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            int api = path.toLowerCase(Locale.ROOT).indexOf("/api/");
            if (path.startsWith("/img/")) {
                send(ex, "image/png", Pictures.solid(path));
            } else if (path.startsWith("/piccode/") && picCode(name(path)) != null) {
                send(ex, "image/png", Pictures.code(picCode(name(path))));
            } else if (path.startsWith("/upload/") && upload(name(path)) != null) {
                send(ex, "image/jpeg", upload(name(path)));
            } else if (api >= 0) {
                String action = path.substring(api + 5).toLowerCase(Locale.ROOT);
                Object[] answer = takeAnswer(action);
                if (answer != null) {
                    byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    ex.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
                    ex.getResponseBody().write(bytes);
                    return;
                }
                send(ex, "application/json; charset=utf-8", call(action, ex, body).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject call(String action, HttpExchange ex, byte[] body) {
        try {
            if (action.equals("uploadfile/uploadimage")) {
                return envelope(0, "", uploadImage(ex.getRequestHeaders().getFirst("Content-Type"), body));
            }
            JSONObject req = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            Buyer b = tokens.get(str(req, "token"));
            if (b == null && !PUBLIC.contains(action)) {
                throw new Fail(401, "登录已失效，请重新登录", "");
            }
            return envelope(0, "", handle(action, req, b));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        }
    }

    private Object handle(String action, JSONObject req, Buyer b) {
        switch (action) {
            // accounts
            case "userauth/applogin": return login(req);
            case "misc/createpiccode2": return newPicCode();
            case "userauth/isexistusername": merchant(str(req, "entUniqueCode")); return accounts.containsKey(str(req, "phone")) ? "1" : "0";
            case "misc/sendphonecode": return sendPhoneCode(req);
            case "userauth/register": return register(req);
            case "userauth/findpassword1": return findPassword1(req);
            case "userauth/findpassword2": return findPassword2(req);
            case "userauth/modifypassword": return modifyPassword(req, b);
            case "userauth/applogout": tokens.remove(str(req, "token")); return "";
            // buyer info, addresses, areas
            case "retailer/getretailerreceiptinfo": return b.info;
            case "retailer/updateretailerreceiptinfo": return updateInfo(req, b);
            case "retailer/getretaileraddresslist": return new JSONArray(new ArrayList<Object>(b.addresses));
            case "retailer/setreceivingaddressisdefault": setDefault(b, address(b, req.getIntValue("Id"))); return "";
            case "retailer/addressdelete": return deleteAddress(b, address(b, req.getIntValue("Id")));
            case "retailer/addressinsert": saveAddress(b, req, true); return "";
            case "retailer/addressupdate": saveAddress(b, req, false); return "";
            case "misc/getarealist": return areas(req.getIntValue("PCode"));
            // goods
            case "sku/getskulist": return goodsList(req);
            case "shop/getappsupplierhomeadlist": return banners();
            case "shop/getpersonalcate": return homeHeader(b);
            case "sku/getskucategorylist": return obj("Data", categoryTree("0", 1));
            case "goods/getgoodsdetails": return goodsDetails(goods(req.getIntValue("ProId")));
            case "goods/getbindingproinfo": return bundleInfo(bundle(req.getIntValue("ActivityId")));
            // cart
            case "cart/addtocart": addToCart(b, req.getIntValue("ProId"), req.getIntValue("ActivityId"), req.getIntValue("ProCount")); return "";
            case "cart/getshoppingcart": return cart(b);
            case "cart/modifycartcount": return modifyCount(b, req.getIntValue("ProId"), req.getIntValue("ProCount"));
            case "cart/deletecartpro": return deleteCart(b, str(req, "Ids"));
            // orders and payment
            case "order/orderpreview": return preview(req, b);
            case "order/ordercreate": return createOrder(req, b);
            case "order/reatilerorderlist": return orderList(req, b);
            case "order/getorderdetails": return orderDetails(b, order(b, str(req, "OrderCode")));
            case "order/ordercancel": return cancelOrder(b, order(b, str(req, "OrderCode")));
            case "order/retailerconfirmreceipt": return confirmReceipt(order(b, str(req, "OrderCode")));
            case "order/orderpaybefore": return payBefore(b, unpaid(order(b, str(req, "OrderCode"))));
            case "order/payoffline": return payOffline(req, b, unpaid(order(b, str(req, "OrderCode"))));
            case "order/getpayofflinesucessinfo": return obj("FinalMoney", money(due(order(b, str(req, "OrderCode")))));
            case "order/uploadproof": return uploadProof(req, order(b, str(req, "OrderCode")));
            // refunds
            case "order/returngoodsbefore": return returnBefore(b, returnable(b, order(b, str(req, "OrderCode"))));
            case "order/applyreturngoods": return applyReturn(req, b, returnable(b, order(b, str(req, "OrderCode"))));
            case "order/getretailerrorderinfo": return refundList(req, b);
            case "order/getretailerrorderinfobyrcode": return refundJson(refund(b, str(req, "RCode")));
            case "order/cancelreturngoods": return cancelReturn(b, str(req, "OrderCode"));
            default: throw new Fail(404, "接口不存在", "");
        }
    }

    // ---- accounts ----

    Account account(String user, String pwd) {
        Account a = new Account();
        a.user = user;
        a.pwd = pwd;
        accounts.put(user, a);
        return a;
    }

    Buyer shop(Account a, String merchantCode, String shopName) {
        Buyer b = new Buyer();
        b.id = ++nextId;
        b.account = a;
        b.merchant = merchant(merchantCode);
        b.shopName = shopName;
        b.info = obj("Id", b.id, "CustId", b.id, "UserId", b.id, "Title", shopName, "Address", "", "Phone", a.user,
                "ReceiptPhone", a.user, "BankName", "", "BankAccount", "", "TaxId", "", "Attach1", "",
                "DateAdded", Seed.DATE, "UserSN_R", "R" + b.id, "UserSN_S", b.merchant[0]);
        for (Object[] v : Seed.ADVANCE) {
            b.advance.add(obj("Id", v[0], "BillCode", v[1], "AccountType", v[2], "AccountName", v[3], "Amount", v[4]));
        }
        a.shops.add(b);
        return b;
    }

    private Object login(JSONObject req) {
        String user = str(req, "username");
        if (needPicCode.contains(user)) {
            String code = picCodes.remove(str(req, "identity"));
            if (code == null || !code.equals(str(req, "piccode").trim())) {
                throw new Fail(-1, "验证码错误", newPicCode());
            }
        }
        Account a = accounts.get(user);
        if (a == null || !a.pwd.equals(str(req, "password"))) {
            needPicCode.add(user);
            throw new Fail(-1, "用户名或密码错误", newPicCode());
        }
        needPicCode.remove(user);
        JSONArray users = new JSONArray();
        for (Buyer b : a.shops) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, b);
            users.add(obj("UserId", "" + b.id, "UserName", a.user, "Phone", a.user, "CompanyName", b.shopName,
                    "UserSN_R", "R" + b.id, "UserSN_S", b.merchant[0], "LevelId", "1", "LevelName", "普通会员",
                    "SupplierCompanyName", b.merchant[1], "Token", token, "Status", "1", "PId", "0", "ShopDomain", "",
                    "Logo", img("logo-" + b.merchant[0]), "Openid", "", "CustomerId", "" + b.id, "Id", "" + b.id,
                    "DateAdded", Seed.DATE, "ImgUrl", img("avatar-" + b.id), "Identity", ""));
        }
        return users;
    }

    private JSONObject newPicCode() {
        String identity = UUID.randomUUID().toString().replace("-", "");
        picCodes.put(identity, String.format("%04d", random.nextInt(10000)));
        return obj("Identity", identity, "ImgUrl", base + "/piccode/" + identity + ".png");
    }

    private Object sendPhoneCode(JSONObject req) {
        merchant(str(req, "entUniqueCode"));
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        String code = picCodes.get(str(req, "identity"));
        if (code == null || !code.equals(str(req, "piccode").trim())) {
            throw new Fail("图片验证码错误");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "";
    }

    private void checkSms(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Fail("短信验证码错误");
        }
    }

    private Object register(JSONObject req) {
        String[] m = merchant(str(req, "entUniqueCode"));
        String phone = str(req, "phone"), name = str(req, "Name").trim();
        if (accounts.containsKey(phone)) {
            throw new Fail("用户名已存在");
        }
        if (name.isEmpty()) {
            throw new Fail("请输入店铺名称");
        }
        checkPassword(str(req, "Password"));
        checkSms(phone, str(req, "phonecode"));
        shop(account(phone, str(req, "Password")), m[0], name);
        return "";
    }

    private Object findPassword1(JSONObject req) {
        String[] m = merchant(str(req, "entUniqueCode"));
        Account a = accounts.get(str(req, "username"));
        boolean found = false;
        for (Buyer b : a == null ? new ArrayList<Buyer>() : a.shops) {
            found |= b.merchant == m;
        }
        if (!found) {
            throw new Fail("用户名不存在");
        }
        checkSms(a.user, str(req, "phonecode"));
        String id = UUID.randomUUID().toString().replace("-", "");
        resets.put(id, a.user);
        return id;
    }

    private Object findPassword2(JSONObject req) {
        String user = resets.get(str(req, "Id"));
        if (user == null || !user.equals(str(req, "UserName"))) {
            throw new Fail("验证已失效，请重新验证手机号");
        }
        checkPassword(str(req, "NewPwd"));
        accounts.get(user).pwd = str(req, "NewPwd");
        resets.remove(str(req, "Id"));
        return "";
    }

    private Object modifyPassword(JSONObject req, Buyer b) {
        if (!b.account.user.equals(str(req, "UserName"))) {
            throw new Fail("用户名不匹配");
        }
        if (!b.account.pwd.equals(str(req, "OldPwd"))) {
            throw new Fail("原密码错误");
        }
        checkPassword(str(req, "NewPwd"));
        b.account.pwd = str(req, "NewPwd");
        return "";
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6) {
            throw new Fail("密码长度不能少于6位");
        }
    }

    private String[] merchant(String code) {
        for (String[] m : Seed.MERCHANTS) {
            if (m[0].equalsIgnoreCase(code)) {
                return m;
            }
        }
        throw new Fail("商户编码不存在");
    }

    // ---- buyer info, addresses, areas ----

    private Object updateInfo(JSONObject req, Buyer b) {
        boolean changed = false;
        for (String key : new String[]{"Title", "BankName", "BankAccount", "TaxId", "Address"}) {
            if (req.containsKey(key)) {
                b.info.put(key, str(req, key));
                changed = true;
            }
        }
        // the app's 联系电话 edit sends "Phone"; it is the contact phone, not the login phone
        if (req.containsKey("Phone")) {
            b.info.put("ReceiptPhone", str(req, "Phone"));
            changed = true;
        }
        if (!changed) {
            throw new Fail("没有要修改的内容");
        }
        return "";
    }

    private JSONObject address(Buyer b, int id) {
        for (JSONObject a : b.addresses) {
            if (a.getIntValue("Id") == id) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    private static void setDefault(Buyer b, JSONObject address) {
        for (JSONObject a : b.addresses) {
            a.put("IsDefault", a == address ? 1 : 0);
        }
    }

    private Object deleteAddress(Buyer b, JSONObject address) {
        b.addresses.remove(address);
        if (address.getIntValue("IsDefault") == 1 && !b.addresses.isEmpty()) {
            setDefault(b, b.addresses.get(0));
        }
        return "";
    }

    void saveAddress(Buyer b, JSONObject req, boolean insert) {
        String receiver = str(req, "Receiver").trim(), phone = str(req, "Phone").trim(), street = str(req, "AddressDetail").trim();
        if (receiver.isEmpty() || phone.isEmpty() || street.isEmpty()) {
            throw new Fail("请填写完整的收货信息");
        }
        JSONObject a = insert ? obj("Id", ++nextId, "CustomerId", b.id, "DateAdded", now(), "IsBranch", 0,
                "AddressAreaDetail", "", "AreaCode", 0) : address(b, req.getIntValue("Id"));
        a.put("Receiver", receiver);
        a.put("Phone", phone);
        a.put("AddressStreetDetail", street);
        if (!str(req, "AddressAreaDetail").isEmpty()) {
            a.put("AddressAreaDetail", str(req, "AddressAreaDetail"));
        }
        if (req.containsKey("AreaCode")) {
            a.put("AreaCode", req.getIntValue("AreaCode"));
        }
        a.put("AddressDetail", a.getString("AddressAreaDetail") + street);
        a.put("IsDefault", req.getIntValue("IsDefault"));
        if (insert) {
            b.addresses.add(a);
        }
        if (req.getIntValue("IsDefault") == 1 || b.addresses.size() == 1) {
            setDefault(b, a);
        }
    }

    private static JSONArray areas(int parent) {
        JSONArray list = new JSONArray();
        for (Object[] area : Seed.AREAS) {
            if ((Integer) area[1] == parent) {
                list.add(obj("Code", area[0], "Name", area[2], "PCode", area[1]));
            }
        }
        return list;
    }

    // ---- goods ----

    private Object[] goods(int id) {
        Object[] g = goods.get(id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    private Object[] bundle(int id) {
        Object[] b = bundles.get(id);
        if (b == null) {
            throw new Fail("套餐不存在");
        }
        return b;
    }

    private static double price(Object[] g) {
        return (Double) g[4];
    }

    private boolean inCategory(String category, String id) {
        for (String c = category; categories.containsKey(c); c = categories.get(c)[1]) {
            if (c.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Object goodsList(JSONObject req) {
        String key = str(req, "key").trim(), category = str(req, "CategoryId"), sort = str(req, "Sort");
        List<Object[]> found = new ArrayList<>();
        for (Object[] g : goods.values()) {
            if ((Boolean) g[6] && (((String) g[2]).contains(key) || ((String) g[3]).contains(key))
                    && (category.isEmpty() || inCategory((String) g[1], category))) {
                found.add(g);
            }
        }
        if (sort.equals("1") || sort.equals("2")) {
            found.sort((x, y) -> Double.compare(price(x), price(y)) * (sort.equals("1") ? -1 : 1));
        }
        int size = size(req, 6), index = Math.max(1, req.getIntValue("PageIndex"));
        JSONArray rows = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            Object[] g = found.get(i);
            String c3 = (String) g[1], c2 = categories.get(c3)[1], c1 = categories.get(c2)[1];
            rows.add(obj("Id", "" + g[0], "Title", g[2], "ShortDesc", g[3], "Price4Batch", money(price(g)),
                    "CatePath", categories.get(c1)[2] + "/" + categories.get(c2)[2] + "/" + categories.get(c3)[2],
                    "DateAdded", Seed.DATE, "RowId", i + 1, "Images", arr(img("goods-" + g[0]))));
        }
        return obj("PageIndex", index, "PageSize", size, "TotalPages", "" + pages(found.size(), size),
                "TotalRows", found.size(), "Data", rows);
    }

    private JSONArray categoryTree(String parent, int level) {
        JSONArray list = new JSONArray();
        for (String[] c : categories.values()) {
            if (c[1].equals(parent)) {
                list.add(obj("Id", c[0], "PId", c[1], "Name", c[2], "Level", "" + level,
                        "Child", level < 3 ? categoryTree(c[0], level + 1) : new JSONArray()));
            }
        }
        return list;
    }

    private JSONArray banners() {
        JSONArray list = new JSONArray();
        for (Object[] banner : Seed.BANNERS) {
            int id = (Integer) banner[1];
            list.add(obj("Title", banner[0], "ImgOfAdv", img("banner-" + list.size()), "LinkOfProId", "" + id,
                    "LinkProName", id == 0 ? "" : goods(id)[2]));
        }
        return list;
    }

    private JSONObject homeHeader(Buyer b) {
        String[] m = b != null ? b.merchant : Seed.MERCHANTS[0];
        JSONArray shortcuts = new JSONArray(), news = new JSONArray();
        for (String[] c : categories.values()) {
            if (categories.containsKey(c[1]) && categories.containsKey(categories.get(c[1])[1])) {
                shortcuts.add(obj("Image", img("category-" + c[0]), "CategoryName", c[2], "CategoryId", c[0]));
            }
        }
        for (String[] n : Seed.NEWS) {
            news.add(obj("Id", news.size() + 1, "Title", n[0], "Content", n[1], "UserSN_S", m[0], "DateAdded", Seed.DATE));
        }
        return obj("Company", m[1], "Logo", img("logo-" + m[0]), "PersonalCate", shortcuts, "ShopNews", news);
    }

    private JSONObject goodsDetails(Object[] g) {
        return obj("ProId", "" + g[0], "ProName", g[2], "ProImage", img("goods-" + g[0]), "ProPrice", money(price(g)),
                "CusPrice", money(price(g)), "ActivityPrice", money(price(g)), "LeastBuyNum", 1, "AmountDesc", "库存" + g[5],
                "DetailsInfo", g[2] + " " + g[3], "Labels", "", "ActivityName", "", "ActivityRule", "", "ActivityStart", "",
                "ActivityEnd", "", "ActivityType", 0);
    }

    private JSONObject part(int[] p, boolean main) {
        Object[] g = goods(p[0]);
        return obj("ProId", p[0], "ProCount", p[1], "ProName", g[2], "ProImage", img("goods-" + g[0]),
                "ProPrice", money(price(g)), "IsMainPro", main ? 1 : 0);
    }

    private JSONArray parts(Object[] bundle) {
        JSONArray list = new JSONArray();
        for (int[] p : (int[][]) bundle[4]) {
            list.add(part(p, list.isEmpty()));
        }
        return list;
    }

    /** The least number of sets of a bundle to buy. */
    private static int least(Object[] bundle) {
        return bundle.length > 5 ? (Integer) bundle[5] : 1;
    }

    private double originalPrice(Object[] bundle) {
        double sum = 0;
        for (int[] p : (int[][]) bundle[4]) {
            sum += price(goods(p[0])) * p[1];
        }
        return sum;
    }

    private JSONObject bundleInfo(Object[] bundle) {
        JSONArray parts = parts(bundle);
        int main = ((int[][]) bundle[4])[0][0];
        return obj("ActivityId", bundle[0], "ExtId", bundle[1], "ProId", main, "LeastBuyNum", least(bundle),
                "BindingPrice", money((Double) bundle[3]), "OriginalPrice", money(originalPrice(bundle)),
                "MainPro", parts.remove(0), "BindingProDetails", parts);
    }

    // ---- cart ----

    Line line(int proId, int act, int count) {
        Line l = new Line();
        l.id = "" + ++nextId;
        l.proId = proId;
        l.act = act;
        l.count = count;
        l.price = act == 0 ? price(goods(proId)) : (Double) bundle(act)[3];
        return l;
    }

    /** Checks the goods (and bundle) can be bought in that count; returns the new line. */
    private Line buyable(int proId, int act, int count) {
        Object[] g = goods(proId);
        if (act != 0 && ((int[][]) bundle(act)[4])[0][0] != proId) {
            throw new Fail("套餐不存在");
        }
        if (!(Boolean) g[6]) {
            throw new Fail("商品已下架");
        }
        if (count < 1) {
            throw new Fail("购买数量不能小于1");
        }
        if (act != 0 && count < least(bundle(act))) {
            throw new Fail("该套餐最少购买" + least(bundle(act)) + "套");
        }
        if (count > (Integer) g[5]) {
            throw new Fail("库存不足");
        }
        return line(proId, act, count);
    }

    /** Adds to the row of the same goods (or a new one) and moves it to the top: the cart lists newest first. */
    void addToCart(Buyer b, int proId, int act, int count) {
        if (count < 1) {
            throw new Fail("购买数量不能小于1");
        }
        Line had = null;
        for (Line l : b.cart) {
            had = l.proId == proId && l.act == act ? l : had;
        }
        Line l = buyable(proId, act, count + (had == null ? 0 : had.count));
        b.cart.remove(had);
        b.cart.add(0, l);
    }

    /** Available rows newest first, then the unavailable ones. */
    private JSONArray cart(Buyer b) {
        JSONArray rows = new JSONArray(), useless = new JSONArray();
        for (Line l : b.cart) {
            Object[] g = goods(l.proId);
            boolean ok = (Boolean) g[6];
            JSONObject row = lineJson(l);
            row.putAll(obj("Id", l.id, "ActivityType", "" + row.get("ActivityType"), "ActivityId", "" + l.act,
                    "ActivityPrice", money(l.price), "OldPrice", row.get("OriginalPrice"), "LeastBuyNum", 1,
                    "AmountOfMin", Seed.NO_LEAST_AMOUNT.contains(l.proId) ? 0 : 1,
                    "AmountOfLeft", g[5], "AmountOfTotal", g[5], "Amount", g[5],
                    "Status", ok ? 1 : 0, "StatusDesc", ok ? "" : "商品已下架", "IsCanBuy", ok ? 1 : 0,
                    "CannotBuyIndex", ok ? -1 : useless.size(), "CannotBuyReason", ok ? "" : "商品已下架",
                    "Rule4SalesId", 0, "Rule4Sales", "", "StartDate", "", "EndDate", "", "DateAdded", Seed.DATE,
                    "UserSN_R", "R" + b.id, "UserSN_S", b.merchant[0]));
            (ok ? rows : useless).add(row);
        }
        rows.addAll(useless);
        return rows;
    }

    private Object modifyCount(Buyer b, int proId, int count) {
        for (Line l : b.cart) {
            if (l.proId == proId) {
                buyable(proId, l.act, count);
                l.count = count;
                return "";
            }
        }
        throw new Fail("购物车中没有该商品");
    }

    private Object deleteCart(Buyer b, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        if (!b.cart.removeIf(l -> wanted.contains(l.id))) {
            throw new Fail("商品不存在");
        }
        return "";
    }

    /** One goods line as the cart, the order preview and the order detail read it. */
    private JSONObject lineJson(Line l) {
        Object[] g = goods(l.proId);
        Object[] bundle = l.act == 0 ? null : bundle(l.act);
        return obj("ProId", l.proId, "SPUId", l.proId, "SKUId", l.proId, "SPUName", g[2], "SKUName", g[2],
                "ProName", bundle == null ? g[3] : bundle[2], "ProImage", arr(img("goods-" + g[0])),
                "ProPrice", money(l.price), "ProPrice1", money(l.price), "BuyPrice", money(l.price),
                "OriginalPrice", money(bundle == null ? price(g) : originalPrice(bundle)), "Discount", "0.00",
                "SubTotal", money(l.price * l.count), "ProCount", l.count, "ActivityType", bundle == null ? 0 : 104,
                "ActivityId", l.act, "ExtId", bundle == null ? 0 : bundle[1], "ActivityTypeDesc", bundle == null ? "" : "套餐",
                "ActivityRule", "", "ActivityStart", "", "ActivityEnd", "", "BindingNames", bundle == null ? "" : bundle[2],
                "BindingPrice", money(l.price), "BindingProDetails", bundle == null ? new JSONArray() : parts(bundle));
    }

    // ---- orders ----

    private List<Line> lines(JSONObject req) {
        List<Line> lines = new ArrayList<>();
        JSONArray info = req.getJSONArray("ProInfo");
        for (int i = 0; info != null && i < info.size(); i++) {
            JSONObject p = info.getJSONObject(i);
            lines.add(buyable(p.getIntValue("ProId"), p.getIntValue("ActivityId"), p.getIntValue("ProCount")));
        }
        return lines;
    }

    double total(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) {
            sum += l.price * l.count;
        }
        return sum;
    }

    private Object preview(JSONObject req, Buyer b) {
        if (b.addresses.isEmpty()) {
            throw new Fail(-1, "请先添加收货地址", "");
        }
        List<Line> lines = lines(req);
        JSONArray goods = new JSONArray();
        for (Line l : lines) {
            goods.add(lineJson(l));
        }
        return obj("Total", money(total(lines)), "Discount", "0.00", "GoodsList", goods,
                "AddressList", new JSONArray(new ArrayList<Object>(b.addresses)));
    }

    private Object createOrder(JSONObject req, Buyer b) {
        for (Order o : b.orders) {
            if (!o.rn.isEmpty() && o.rn.equals(str(req, "RN"))) {
                return obj("OrderCode", o.code);
            }
        }
        List<Line> lines = lines(req);
        if (lines.isEmpty()) {
            throw new Fail("请选择商品");
        }
        if (req.getIntValue("AddressId") == 0) {
            throw new Fail("请选择收货地址");
        }
        JSONObject a = address(b, req.getIntValue("AddressId"));
        if (str(req, "Message").length() > 120) {
            throw new Fail("备注不能超过120字");
        }
        Order o = new Order();
        o.code = "ZM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ++nextId;
        o.date = now();
        o.rn = str(req, "RN");
        o.message = str(req, "Message");
        o.receiver = a.getString("Receiver");
        o.phone = a.getString("Phone");
        o.address = a.getString("AddressDetail");
        o.receiptType = "" + req.getIntValue("ReceiptType");
        o.lines = lines;
        o.total = total(lines);
        o.state = 1;
        flow(o, "提交订单", o.date);
        for (Line l : lines) {
            b.cart.removeIf(c -> c.proId == l.proId && c.act == l.act);
        }
        b.orders.add(0, o);
        return obj("OrderCode", o.code);
    }

    void flow(Order o, String desc, String time) {
        if (desc != null) {
            o.flow.add(obj("Desc", desc, "Time", time));
        }
    }

    private Order order(Buyer b, String code) {
        for (Order o : b.orders) {
            if (o.code.equals(code)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private static double due(Order o) {
        return Math.max(0, o.total - o.paid);
    }

    private static Order unpaid(Order o) {
        if (o.state != 1) {
            throw new Fail("订单不是待付款状态");
        }
        return o;
    }

    private boolean refunding(Buyer b, Order o) {
        for (Refund r : b.refunds) {
            if (r.order.equals(o.code) && (r.status == 1 || r.status == 2)) {
                return true;
            }
        }
        return false;
    }

    /** The order's state text and the IfAllow* flags that follow from its state. */
    private JSONObject state(Buyer b, Order o) {
        return obj("OrderCode", o.code, "OrderStatusDesc", STATES[o.state], "DateAdded", o.date,
                "FinalMoney", money(o.total), "PayStatusDesc", o.paid >= o.total - 0.005 ? "已付款" : o.paid > 0 ? "部分付款" : "未付款",
                "IfAllowCancel", o.state == 1 ? 1 : 0, "IfAllowPay", o.state == 1 && o.proof == null ? 1 : 0,
                "IfAllowUploadProof", o.state == 1 && o.proof == null ? 1 : 0, "IfAllowConfirmGoods", o.state == 3 ? 1 : 0,
                "IfAllowReturnGoods", o.state == 4 && !refunding(b, o) ? 1 : 0);
    }

    private Object orderList(JSONObject req, Buyer b) {
        String big = str(req, "bigStatus");
        List<Order> found = new ArrayList<>();
        for (Order o : b.orders) {
            if (big.isEmpty() || big.equals("1") && o.state == 1 || big.equals("2") && (o.state == 2 || o.state == 3)
                    || big.equals("3") && o.state == 4) {
                found.add(o);
            }
        }
        JSONArray rows = new JSONArray();
        for (Order o : page(found, req)) {
            rows.add(state(b, o));
        }
        return obj("TotalPages", pages(found.size(), size(req, 15)), "TotalRows", found.size(), "Data", rows);
    }

    private Object orderDetails(Buyer b, Order o) {
        JSONObject info = state(b, o);
        info.putAll(obj("Discount", "0.00", "Message", o.message, "Receiver", o.receiver, "Phone", o.phone,
                "Address", o.address, "ReceiptType", o.receiptType));
        JSONArray details = new JSONArray();
        for (Line l : o.lines) {
            details.add(lineJson(l));
        }
        return obj("OrderInfo", info, "Details", details, "ExpressInfo", o.express, "PayInfo", o.pay, "StateFlow", o.flow);
    }

    private Object cancelOrder(Buyer b, Order o) {
        if (o.state != 1) {
            throw new Fail("当前订单不能取消");
        }
        for (Object p : o.pay) {
            JSONObject pay = (JSONObject) p, account = advance(b, pay.getIntValue("AccountId"));
            if (account != null) {
                account.put("Amount", account.getDoubleValue("Amount") + pay.getDoubleValue("Amount"));
            }
        }
        o.paid = 0;
        o.state = 5;
        flow(o, "取消订单", now());
        return "";
    }

    private Object confirmReceipt(Order o) {
        if (o.state != 3) {
            throw new Fail("当前订单不能确认收货");
        }
        o.state = 4;
        flow(o, "确认收货", now());
        return "";
    }

    private Object payBefore(Buyer b, Order o) {
        return obj("FinalMoney", money(due(o)), "PrimaryPayInfo", arr(obj("PayId", 2), obj("PayId", 3)),
                "OtherPayInfo", arr(obj("AccountDetails", new JSONArray(new ArrayList<Object>(b.advance)))));
    }

    /** Pays from the advance accounts sent; the order is paid once nothing is left to pay. */
    private Object payOffline(JSONObject req, Buyer b, Order o) {
        JSONArray sent = req.getJSONArray("OtherPayInfo") == null ? new JSONArray() : req.getJSONArray("OtherPayInfo");
        double sum = 0;
        for (int i = 0; i < sent.size(); i++) {
            JSONObject p = sent.getJSONObject(i), account = advance(b, p.getIntValue("Id"));
            if (account == null) {
                throw new Fail("预存款账户不存在");
            }
            if (p.getDoubleValue("Amount") > account.getDoubleValue("Amount") + 0.005) {
                throw new Fail(account.getString("AccountName") + "余额不足");
            }
            sum += p.getDoubleValue("Amount");
        }
        if (sum > due(o) + 0.005) {
            throw new Fail("支付金额超过应付金额");
        }
        for (int i = 0; i < sent.size(); i++) {
            JSONObject p = sent.getJSONObject(i), a = advance(b, p.getIntValue("Id"));
            double amount = p.getDoubleValue("Amount");
            if (amount > 0) {
                a.put("Amount", a.getDoubleValue("Amount") - amount);
                o.paid += amount;
                o.pay.add(obj("PayType", "2", "PayTypeDesc", a.getString("AccountName") + "支付", "PayTime", now(),
                        "Amount", money(amount), "Proof", "", "AccountId", p.getIntValue("Id")));
            }
        }
        if (due(o) < 0.005) {
            o.state = 2;
            flow(o, "付款完成", now());
        }
        return "";
    }

    private static JSONObject advance(Buyer b, int id) {
        for (JSONObject a : b.advance) {
            if (a.getIntValue("Id") == id) {
                return a;
            }
        }
        return null;
    }

    private Object uploadProof(JSONObject req, Order o) {
        if (o.proof != null) {
            throw new Fail(2, "付款凭证已存在", "");
        }
        unpaid(o);
        if (str(req, "ProofImgUrls").trim().isEmpty()) {
            throw new Fail("请上传付款凭证");
        }
        o.proof = str(req, "ProofImgUrls");
        o.pay.add(obj("PayType", "1", "PayTypeDesc", "线下支付", "PayTime", now(), "Amount", money(due(o)), "Proof", o.proof,
                "Description", str(req, "Description")));
        o.paid = o.total;
        o.state = 2;
        flow(o, "上传付款凭证", now());
        return "";
    }

    // ---- refunds ----

    private Order returnable(Buyer b, Order o) {
        if (o.state != 4 || refunding(b, o)) {
            throw new Fail("当前订单不能申请退货");
        }
        return o;
    }

    private Object returnBefore(Buyer b, Order o) {
        JSONArray rows = new JSONArray();
        int count = 0;
        for (Line l : o.lines) {
            Object[] g = goods(l.proId);
            count += l.count;
            rows.add(obj("ProId", l.proId, "ProCount", l.count, "ProName", lineJson(l).get("ProName"),
                    "ProImage", img("goods-" + g[0]), "ProPrice1", money(l.price), "ReturnNum", 0,
                    "ReturnPrice", money(l.price), "ReturnSubTotal", "0.00", "SubTotal", money(l.price * l.count),
                    "SkuId", "" + l.proId, "SkuName", g[2]));
        }
        return obj("CountTotal", count, "Total", money(o.total), "Message", "", "OrderDetails", rows);
    }

    JSONObject refundRow(Line l, int count, double price) {
        Object[] g = goods(l.proId);
        return obj("ProId", l.proId, "ProName", lineJson(l).get("ProName"), "SpuName", g[2], "ProImage", img("goods-" + g[0]),
                "ProCount", count, "ProPrice", money(price), "ProCount1", l.count, "ProPrice1", money(l.price),
                "SubTotal", money(price * count));
    }

    private Object applyReturn(JSONObject req, Buyer b, Order o) {
        JSONArray sent = req.getJSONArray("Details"), rows = new JSONArray();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject d = sent.getJSONObject(i);
            Line line = null;
            for (Line l : o.lines) {
                line = l.proId == d.getIntValue("ProId") ? l : line;
            }
            if (line == null) {
                throw new Fail("商品不在订单中");
            }
            if (d.getIntValue("ReturnNum") < 1 || d.getIntValue("ReturnNum") > line.count) {
                throw new Fail("退货数量不正确");
            }
            if (d.getDoubleValue("ReturnPrice") < 0 || d.getDoubleValue("ReturnPrice") > line.price + 0.005) {
                throw new Fail("退货单价不能高于购买单价");
            }
            rows.add(refundRow(line, d.getIntValue("ReturnNum"), d.getDoubleValue("ReturnPrice")));
        }
        if (rows.isEmpty()) {
            throw new Fail("请选择退货商品");
        }
        refund(b, o, str(req, "Message"), str(req, "ImgUrls"), 1, rows, now());
        flow(o, "申请退货", now());
        return "";
    }

    void refund(Buyer b, Order o, String message, String imgs, int status, JSONArray rows, String date) {
        Refund r = new Refund();
        r.rcode = "TH" + o.code.substring(2) + ++nextId;
        r.order = o.code;
        r.date = date;
        r.message = message;
        r.imgs = imgs;
        r.status = status;
        r.details = rows;
        for (Object row : rows) {
            r.count += ((JSONObject) row).getIntValue("ProCount");
            r.total += ((JSONObject) row).getDoubleValue("SubTotal");
        }
        b.refunds.add(0, r);
    }

    private Refund refund(Buyer b, String rcode) {
        for (Refund r : b.refunds) {
            if (r.rcode.equals(rcode)) {
                return r;
            }
        }
        throw new Fail("退货单不存在");
    }

    private static JSONObject refundJson(Refund r) {
        String result = r.status == 1 ? "等待商家审核" : r.status == 2 ? "退货完成" : "已取消申请";
        return obj("RCode", r.rcode, "OrderCode", r.order, "DateAdded", r.date, "Message", r.message, "ImgUrls", r.imgs,
                "Status", r.status, "ResultDesc", result, "CountTotal", r.count, "Total", money(r.total),
                "ReturnCount", "" + r.count, "ReturnTotal", money(r.total), "Details", r.details);
    }

    private Object refundList(JSONObject req, Buyer b) {
        JSONArray rows = new JSONArray();
        for (Refund r : page(b.refunds, req)) {
            rows.add(refundJson(r));
        }
        return obj("TotalPages", pages(b.refunds.size(), size(req, 15)), "TotalRows", b.refunds.size(), "Data", rows);
    }

    private Object cancelReturn(Buyer b, String orderCode) {
        for (Refund r : b.refunds) {
            if (r.order.equals(orderCode) && r.status == 1) {
                r.status = -1;
                return "";
            }
        }
        throw new Fail("没有可取消的退货申请");
    }

    // ---- uploads ----

    /** Keeps the first multipart part that has a filename and answers its URL. */
    private Object uploadImage(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        int file = text.indexOf("filename=");
        if (boundaryAt < 0 || file < 0) {
            throw new Fail("没有收到图片");
        }
        String boundary = "\r\n--" + contentType.substring(boundaryAt + 9).replace("\"", "").trim();
        int start = text.indexOf("\r\n\r\n", file) + 4, end = text.indexOf(boundary, start);
        uploads.add(Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
        return obj("Url", base + "/upload/" + uploads.size() + ".jpg");
    }

    private synchronized byte[] upload(String name) {
        int n = name.matches("\\d+") ? Integer.parseInt(name) : 0;
        return n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : null;
    }

    // ---- helpers ----

    private static JSONObject envelope(int code, String message, Object data) {
        return obj("ResponseID", code, "Message", message, "Data", data);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static int size(JSONObject req, int otherwise) {
        return req.getIntValue("PageSize") > 0 ? req.getIntValue("PageSize") : otherwise;
    }

    /** The page PageIndex (from 1) of PageSize rows (15 when not sent). */
    private static <T> List<T> page(List<T> all, JSONObject req) {
        int size = size(req, 15), from = (Math.max(1, req.getIntValue("PageIndex")) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int pages(int rows, int size) {
        return (rows + size - 1) / size;
    }

    private static String str(JSONObject req, String key) {
        String s = req.getString(key);
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    /** "/upload/3.jpg" → "3". */
    private static String name(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.contains(".") ? last.substring(0, last.indexOf('.')) : last;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
