/*
 * Models an order awaiting an invoice, with a shipping number, an order number, a total amount and
 * a list of GoodsItemTemp lines, and builds sample lists of these orders from static arrays. For
 * each order, getDatas picks a random index into the parallel arrays and builds that many
 * identical goods lines. It then sums unit amount times count over the lines and stores the sum as
 * the total. Outside getDatas the total is whatever setTotalAmount last stored, because setItems
 * does not recompute it.
 */
package com.evvilio.eshop.model.temp;

import java.util.ArrayList;
import java.util.List;

public class InvoiceNotIssuedTemp {
    private String shipNum;
    private String orderNum;
    private double totalAmount;
    private List<GoodsItemTemp> items;


    /**
     * These arrays are parallel: getDatas reads the same index c from each one it uses. Every
     * array read there must keep at least five entries, with matching positions.
     */
    static String[] shipNos = new String[]{"S030459358844334", "S0304593588499875", "S0304593588000000", "S0304593587777733", "S0304593588122009"};
    static String[] orderNos = new String[]{"O2021051788983", "O2021051699009", "O2021051700002", "O2021051723455", "O2021051777990"};
    static int[] orderStatus = new int[]{1, 2, 3, 4, 5};
    static double[] amount = new double[]{23, 67, 34.6, 29.9, 18.0};
    static int[] count = new int[]{1, 4, 5, 2, 3};
    static String[] thumbs = new String[]{
            "http://images.example/uploads/20210512/23aad37c813ba6b6d4bb1bd2b9cc5b46.png",
            "http://images.example/uploads/20210512/fe152dd62878cf9cf4ee4334b2313068.png",
            "http://images.example/uploads/20210512/90f37d2cb58bf330f7bdd733bd06b4c6.png",
            "http://images.example/uploads/20210512/811618719b60290d904752a41df64ff9.png",
            "http://images.example/uploads/20210512/811618719b60290d904752a41df64ff9.png"
    };
    static String[] names = new String[]{
            "烫印皮革纸张烫金纸 手工皮具烫金手工印金 101型 红色 2cm 120米长 宽可定制",
            "打码机色带耐高温耐蒸煮抗冷冻打码带30mmx100m 进口CED8 25MM*100M",
            "CED8 打码机色带耐高温耐蒸煮抗冷冻标签芯打印机 CED8 35mm*100M",
            "打码机色带耐高温耐蒸煮抗冷冻标签芯打印机",
            "打码机色带耐高温耐蒸煮抗冷冻标签芯打印机"};
    static String[] specs = new String[]{
            "金色（338）+2mm+内炭+6*6m",
            "CED-8+25MM*100M+标签打印机+黑色+带架规格(mmxm)100",
            "水洗树脂基+30mm*300m+AX504+小卷心+水洗树脂基+30mm*300m+AX504+小卷心+水洗树脂基+30mm*300m+AX504+小卷心",
            "水洗树脂基+30mm*300m+AX504+小卷心",
            "水洗树脂基+30mm*300m+AX504+小卷心"};
    static int[] itemC = new int[]{1, 2, 4, 5, 2};

    /**
     * Sets only the two numbers. totalAmount stays 0.0 and items stays null until the setters run.
     */
    public InvoiceNotIssuedTemp(String shipNum, String orderNum) {
        this.shipNum = shipNum;
        this.orderNum = orderNum;
    }
    //仅用于测试
    public static List<InvoiceNotIssuedTemp> getDatas() {
        List<InvoiceNotIssuedTemp> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Math.random() returns a value in [0, 1), so the product lies in [0, 10), the cast
            // gives 0 to 9, and % 5 maps that to 0 to 4, always a valid index. Because c can
            // repeat, several of the ten orders can share the same numbers.
            int c = (int)(Math.random() * 10) % 5;
            InvoiceNotIssuedTemp item = new InvoiceNotIssuedTemp(shipNos[c], orderNos[c]);
            List<GoodsItemTemp> goods = new ArrayList<>();
            // itemC[c] sets how many lines the order gets. Each line is a new GoodsItemTemp built
            // from the same index-c values.
            for (int j = 0; j < itemC[c]; j++) {
                goods.add(new GoodsItemTemp(names[c], thumbs[c], specs[c], amount[c], count[c]));
            }
            double total = 0;
            // The total equals itemC[c] × amount[c] × count[c]. For c = 1 that is two lines of 67
            // × 4 = 268, giving 536. For c = 2 it is four lines of 34.6 × 5, which as doubles may
            // differ slightly from 692.
            for (int j = 0; j < goods.size(); j++) {
                // Reads the private fields unitAmount and count directly, which Java allows
                // because GoodsItemTemp is nested in this class.
                total += (goods.get(j).unitAmount * goods.get(j).count);
            }
            item.setTotalAmount(total);
            item.setItems(goods);
            list.add(item);
        }
        return list;
    }


    public List<GoodsItemTemp> getItems() {
        return items;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getShipNum() {
        return shipNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setItems(List<GoodsItemTemp> items) {
        this.items = items;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setShipNum(String shipNum) {
        this.shipNum = shipNum;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public static class  GoodsItemTemp {
        private String name;
        private int id;
        private String thumb;
        private String specifications;
        private double unitAmount;
        private int count;

        /**
         * id is not a constructor argument, so it stays 0 until setId is called.
         */
        public GoodsItemTemp(String name, String thumb, String specifications, double unitAmount, int count) {
            this.name = name;
            this.thumb = thumb;
            this.specifications = specifications;
            this.unitAmount = unitAmount;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getThumb() {
            return thumb;
        }

        public double getUnitAmount() {
            return unitAmount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUnitAmount(double unitAmount) {
            this.unitAmount = unitAmount;
        }
    }
}
