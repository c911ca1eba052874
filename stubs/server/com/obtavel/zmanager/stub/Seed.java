package com.obtavel.zmanager.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The stand-in server's seed data, all in one place. Every StubServer.start() gets a fresh copy.
 */
final class Seed {

    static final String PASSWORD = "123456";

    /** Merchants: entUniqueCode (the merchant code typed at register / password reset), company name. */
    static final String[][] MERCHANTS = {
            {"ZM001", "众安五金批发"},
            {"ZM002", "兴达电料商行"},
            {"ZM003", "安顺劳保供应"},
    };

    /** Categories in three levels: id, parent id ("0" = first level), name. */
    static final String[][] CATEGORIES = {
            {"1", "0", "五金工具"}, {"11", "1", "手动工具"}, {"111", "11", "扳手"}, {"112", "11", "螺丝刀"},
            {"12", "1", "电动工具"}, {"121", "12", "电钻"}, {"122", "12", "角磨机"},
            {"2", "0", "电工电料"}, {"21", "2", "开关插座"}, {"211", "21", "开关"}, {"212", "21", "插座"},
            {"22", "2", "电线电缆"}, {"221", "22", "电线"},
            {"3", "0", "劳保用品"}, {"31", "3", "防护用品"}, {"311", "31", "手套"}, {"312", "31", "安全帽"},
    };

    /** Goods: id, third-level category, title, spec, price, stock, on sale. */
    static final Object[][] GOODS = {
            {101, "111", "双头呆扳手", "8-10mm", 12.50, 99, true},
            {102, "111", "活动扳手", "10寸", 26.00, 99, true},
            {103, "112", "十字螺丝刀", "PH2×100mm", 8.80, 99, true},
            {104, "112", "一字螺丝刀", "6×150mm", 7.50, 99, true},
            {105, "121", "锂电手电钻", "12V 双电", 299.00, 50, true},
            {106, "121", "钻头套装", "13件", 45.00, 99, true},
            {107, "122", "角磨机", "100mm 850W", 189.00, 30, true},
            {108, "211", "单开单控开关", "白色 86型", 9.90, 99, true},
            {109, "212", "五孔插座", "白色 86型", 11.90, 99, true},
            {110, "221", "BV铜芯电线", "2.5平方 100米", 238.00, 20, true},
            {111, "311", "劳保手套", "12双装", 24.00, 99, true},
            {112, "312", "ABS安全帽", "黄色", 19.00, 5, true},
            {113, "311", "丁腈手套", "防油 10双", 36.00, 99, true},
            {114, "122", "切割片", "105mm 10片", 15.00, 99, false},
    };

    /**
     * Bundles (ActivityType 104): ActivityId, ExtId, name, bundle price, {goods id, count} with the main goods first,
     * and the least number of sets to buy where it is not 1.
     */
    static final Object[][] BUNDLES = {
            {501, 1, "电钻组合套餐", 330.00, new int[][]{{105, 1}, {106, 1}, {103, 2}}},
            {502, 2, "劳保双件套餐", 39.00, new int[][]{{111, 1}, {112, 1}}, 2},
    };

    /** Goods whose cart rows name no least amount (AmountOfMin 0); the others' is 1. */
    static final List<Integer> NO_LEAST_AMOUNT = Arrays.asList(102);

    /** Home banners: title, linked goods id (0 = no link). */
    static final Object[][] BANNERS = {{"新品电钻上市", 105}, {"电线电缆特惠", 110}, {"春季劳保节", 0}};

    /** Shop news of every merchant: title, content. */
    static final String[][] NEWS = {
            {"五一放假通知", "5月1日至3日暂停发货，4日起恢复正常。"},
            {"新品到货", "锂电手电钻已到货，欢迎选购。"},
    };

    /** Areas for the address picker: code, parent code (0 = province), name. */
    static final Object[][] AREAS = {
            {330000, 0, "浙江省"}, {330100, 330000, "杭州市"}, {330106, 330100, "西湖区"}, {330102, 330100, "上城区"},
            {330200, 330000, "宁波市"}, {330203, 330200, "海曙区"},
            {320000, 0, "江苏省"}, {320100, 320000, "南京市"}, {320102, 320100, "玄武区"}, {320106, 320100, "鼓楼区"},
            {320500, 320000, "苏州市"}, {320508, 320500, "姑苏区"},
            {440000, 0, "广东省"}, {440100, 440000, "广州市"}, {440106, 440100, "天河区"},
    };

    /** Advance accounts every buyer starts with: Id, BillCode, AccountType, AccountName, Amount. */
    static final Object[][] ADVANCE = {{1, "YC0001", 1, "预存款账户", 500.00}, {2, "FL0001", 2, "返利账户", 50.00}};

    static final String DATE = "2024-04-01 09:00:00";

    /**
     * Accounts: 13800000001 with one shop (addresses, a cart with an off-shelf row, 17 orders, one
     * finished refund and 15 refused ones); 13800000002 with two shops (the first has one address and
     * an unpaid order whose offline proof awaits the merchant's check, the second none).
     */
    static void fill(StubServer s) {
        StubServer.Buyer a = s.shop(s.account("13800000001", PASSWORD), "ZM001", "张三五金店");
        StubServer.Account two = s.account("13800000002", PASSWORD);
        StubServer.Buyer b = s.shop(two, "ZM001", "李四建材店");
        s.shop(two, "ZM002", "李四电料店");

        s.saveAddress(a, address("张三", "13800000001", "浙江省杭州市西湖区", "文三路100号", 330106, 1), true);
        s.saveAddress(a, address("张三", "13900000001", "浙江省宁波市海曙区", "中山西路8号", 330203, 0), true);
        s.saveAddress(b, address("李四", "13800000002", "江苏省南京市玄武区", "中山路18号", 320102, 1), true);

        a.cart.add(s.line(114, 0, 1));
        s.addToCart(a, 101, 0, 2);

        int[] states = {1, 3, 4, 4, 2, 5};
        for (int i = 0; i < 17; i++) {
            int state = i < states.length ? states[i] : 4;
            String date = String.format("2024-04-%02d 10:%02d:00", 28 - i, i);
            StubServer.Order o = new StubServer.Order();
            o.code = "ZM2024" + (1100 - i);
            o.date = date;
            o.receiver = "张三";
            o.phone = "13800000001";
            o.address = "浙江省杭州市西湖区文三路100号";
            o.lines.add(s.line(101 + i % 12, 0, 1 + i % 3));
            if (i == 1) {
                o.lines.add(s.line(105, 501, 1));
            }
            o.total = s.total(o.lines);
            s.flow(o, "提交订单", date);
            if (state >= 2 && state < 5) {
                o.paid = o.total;
                o.pay.add(StubServer.obj("PayType", "2", "PayTypeDesc", "预存款账户支付", "PayTime", date,
                        "Amount", StubServer.money(o.total), "Proof", ""));
                s.flow(o, "付款完成", date);
            }
            if (state == 3 || state == 4) {
                o.express.add(StubServer.obj("ExpressDate", date, "ExpressNum", "SF100000" + (10 + i), "ExpressName", "顺丰速运"));
                s.flow(o, "商家已发货", date);
            }
            s.flow(o, state == 4 ? "确认收货" : state == 5 ? "取消订单" : null, date);
            o.state = state;
            a.orders.add(o);
        }
        // 15 refused returns of the last ten orders, older than the one below: two pages of returns
        for (int i = 0; i < 15; i++) {
            StubServer.Order refused = a.orders.get(7 + i % 10);
            StubServer.Line first = refused.lines.get(0);
            s.refund(a, refused, "退货申请", "", 3, StubServer.arr(s.refundRow(first, 1, first.price)), "2024-04-20 09:00:00");
        }
        StubServer.Order done = a.orders.get(3);
        StubServer.Line line = done.lines.get(0);
        s.refund(a, done, "退货申请", "", 2, StubServer.arr(s.refundRow(line, 1, line.price)), "2024-04-26 09:00:00");

        StubServer.Order checking = new StubServer.Order();
        checking.code = "ZM20242001";
        checking.date = DATE;
        checking.receiver = "李四";
        checking.phone = "13800000002";
        checking.address = "江苏省南京市玄武区中山路18号";
        checking.lines.add(s.line(102, 0, 1));
        checking.total = s.total(checking.lines);
        checking.proof = s.baseUrl() + "/img/proof-2001.png";
        checking.pay.add(StubServer.obj("PayType", "1", "PayTypeDesc", "线下支付", "PayTime", DATE,
                "Amount", StubServer.money(checking.total), "Proof", checking.proof, "Description", ""));
        s.flow(checking, "提交订单", DATE);
        s.flow(checking, "上传付款凭证", DATE);
        checking.state = 1;
        b.orders.add(checking);
    }

    private static JSONObject address(String receiver, String phone, String area, String street, int code, int isDefault) {
        return StubServer.obj("Receiver", receiver, "Phone", phone, "AddressAreaDetail", area, "AddressDetail", street,
                "AreaCode", code, "IsDefault", isDefault);
    }
}
