/*
 * Saves the corporate information page's form as one JSON string under a single ConfigStore key,
 * so the form can be restored later. The form covers company, bank and tax details, document links
 * and a structured invoice address. The singleton's save method turns the nested CusCorporateCache
 * bean into JSON with Gson, and its getter parses it back with fastjson. The key is fixed and not
 * tied to any user, so each save overwrites the one before it.
 */
package com.evvilio.eshop.model.dto;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evvilio.eshop.util.ConfigStore;
import com.evvilio.eshop.model.response.ResDistrictInfo;

public class CacheInfo {
    private static CacheInfo instance;
    public static String CUS_CORPORATE_CACHE = "cusCorporateCache";

    /**
     * Creates the single instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each building an instance.
     */
    public static CacheInfo getInstance() {
        if (instance == null) {
            synchronized (CacheInfo.class) {
                if (instance == null) {
                    instance = new CacheInfo();
                }
            }
        }
        return instance;
    }

    /*--------企业信息页缓存--------*/
    public CusCorporateCache getCusCorporateCache() {
        // A missing or empty stored value gives null rather than an empty bean, so callers must
        // handle null on first use.
        String json = ConfigStore.getInstance().getString(CUS_CORPORATE_CACHE);
        // fastjson fills the bean through its setters. A malformed stored string is not caught
        // here, so its parse error reaches the caller.
        return json != null && json.length() > 0 ? JSON.parseObject(json, CusCorporateCache.class) : null;
    }

    public void saveCusCorporateCache(CusCorporateCache cusCorporateCache) {
        // Gson writes each field under its field name, which matches the setter names fastjson
        // uses when reading, so the round trip restores the same fields. Gson leaves out null
        // fields by default, so those come back as null.
        String json = new Gson().toJson(cusCorporateCache);
        // Each save replaces the whole previous value under the one fixed key.
        ConfigStore.getInstance().putString(CUS_CORPORATE_CACHE, json);
    }

    /**
     * Plain bean for the corporate form: Strings for company, bank and tax details and file links,
     * ResDistrictInfo objects for each level of the invoice address, and a ChooseTextInfo for the
     * invoice type. These objects are stored and restored as nested JSON.
     */
    public static class CusCorporateCache {
        private String companyName; //公司名
        private String creditCode;  //信用代码
        private String bankName;    //银行名
        private String invoiceAdd;  //开票地址
        private String licenseUrl;  //营业执照
        private String taxPayerUrl; //税务证
        private String bankAccount; //银行账号
        private ChooseTextInfo invoice; //发票类型
        private ResDistrictInfo invoiceAddCity; //发票地址城市
        private ResDistrictInfo invoiceAddProvince; //发票地址省份
        private ResDistrictInfo invoiceAddDis;  //发票地址区
        private String invoiceAddDetails;   //发票地址详细
        private ResDistrictInfo invoiceAddStreet;   //发票地址街道
        private String invoiceName; //收件人姓名
        private String invoiceAddPhone; //收件人电话
        private String invoiceAddContact;   //收件人联系地址
        private String phone;   //企业电话
        private String taxNo;   //纳税人编号

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public ChooseTextInfo getInvoice() {
            return invoice;
        }

        public String getInvoiceAdd() {
            return invoiceAdd;
        }

        public ResDistrictInfo getInvoiceAddCity() {
            return invoiceAddCity;
        }

        public String getInvoiceAddContact() {
            return invoiceAddContact;
        }

        public String getInvoiceAddDetails() {
            return invoiceAddDetails;
        }

        public ResDistrictInfo getInvoiceAddDis() {
            return invoiceAddDis;
        }

        public String getInvoiceAddPhone() {
            return invoiceAddPhone;
        }

        public ResDistrictInfo getInvoiceAddProvince() {
            return invoiceAddProvince;
        }

        public ResDistrictInfo getInvoiceAddStreet() {
            return invoiceAddStreet;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public String getLicenseUrl() {
            return licenseUrl;
        }

        public String getPhone() {
            return phone;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public String getTaxPayerUrl() {
            return taxPayerUrl;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCreditCode(String creditCode) {
            this.creditCode = creditCode;
        }

        public void setInvoice(ChooseTextInfo invoice) {
            this.invoice = invoice;
        }

        public void setInvoiceAdd(String invoiceAdd) {
            this.invoiceAdd = invoiceAdd;
        }

        public void setInvoiceAddCity(ResDistrictInfo invoiceAddCity) {
            this.invoiceAddCity = invoiceAddCity;
        }

        public void setInvoiceAddContact(String invoiceAddContact) {
            this.invoiceAddContact = invoiceAddContact;
        }

        public void setInvoiceAddDetails(String invoiceAddDetails) {
            this.invoiceAddDetails = invoiceAddDetails;
        }

        public void setInvoiceAddDis(ResDistrictInfo invoiceAddDis) {
            this.invoiceAddDis = invoiceAddDis;
        }

        public void setInvoiceAddPhone(String invoiceAddPhone) {
            this.invoiceAddPhone = invoiceAddPhone;
        }

        public void setInvoiceAddProvince(ResDistrictInfo invoiceAddProvince) {
            this.invoiceAddProvince = invoiceAddProvince;
        }

        public void setInvoiceAddStreet(ResDistrictInfo invoiceAddStreet) {
            this.invoiceAddStreet = invoiceAddStreet;
        }

        public void setInvoiceName(String invoiceName) {
            this.invoiceName = invoiceName;
        }

        public void setLicenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public void setTaxPayerUrl(String taxPayerUrl) {
            this.taxPayerUrl = taxPayerUrl;
        }
    }
}
