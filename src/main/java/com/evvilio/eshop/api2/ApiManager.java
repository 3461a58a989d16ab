/*
 * Hands out Retrofit service proxies through one shared ApiManager. getInstance creates the
 * manager on first use. Each getter creates its service from RetrofitClient's Retrofit on its
 * first call and returns the cached proxy on every later call. Callers reach each API through
 * ApiManager.getInstance().getXxx(). Each proxy stays tied to the Retrofit instance RetrofitClient
 * returned at the moment that proxy was created.
 */
package com.evvilio.eshop.api2;

import com.evvilio.eshop.api.AccountApi;
import com.evvilio.eshop.api.AddressApi;
import com.evvilio.eshop.api.AfterSalesApi;
import com.evvilio.eshop.api.CartService;
import com.evvilio.eshop.api.CommonApi;
import com.evvilio.eshop.api.FeedbackApi;
import com.evvilio.eshop.api.HomeApi;
import com.evvilio.eshop.api.InvoiceApi;
import com.evvilio.eshop.api.MessageApi;
import com.evvilio.eshop.api.OrderService;
import com.evvilio.eshop.api.PayService;
import com.evvilio.eshop.api.ProductService;
import com.evvilio.eshop.api.QrCodeService;
import com.evvilio.eshop.net.rx.RetrofitClient;
import com.evvilio.eshop.net.rx.RxTransformer;

public class ApiManager extends RxTransformer {

    private static ApiManager instance;

    /**
     * synchronized makes the null check and the assignment one step, so concurrent first callers
     * still receive a single ApiManager.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Null until getCommonApi first runs. Every service field below follows this pattern and is
     * never reset, so a proxy keeps the Retrofit configuration it was created with.
     */
    private CommonApi commonApi;

    public CommonApi getCommonApi() {

        if (commonApi == null) {
            // Retrofit.create returns an implementation of the interface's annotated endpoints.
            // Storing it here lets later calls reuse the same proxy.
            commonApi=RetrofitClient.getInstance().getRetrofit().create(CommonApi.class);
        }
        return commonApi;
    }

    private AccountApi accountApi;

    /**
     * 用户
     */
    public AccountApi getAccountApi() {

        if (accountApi == null) {
            accountApi=RetrofitClient.getInstance().getRetrofit().create(AccountApi.class);
        }
        return accountApi;
    }


    private AddressApi addressApi;

    //地址
    public AddressApi getAddressApi(){
        if (addressApi==null){
            addressApi= RetrofitClient.getInstance().getRetrofit().create(AddressApi.class);
        }
        return addressApi;
    }

    private AfterSalesApi afterSalesApi;

    //售后
    public  AfterSalesApi getAfterSalesApi() {

        if (afterSalesApi == null) {
            afterSalesApi=RetrofitClient.getInstance().getRetrofit().create(AfterSalesApi.class);
        }
        return afterSalesApi;
    }


    private FeedbackApi feedbackApi;

    //反馈
    public FeedbackApi getFeedbackApi() {

        if (feedbackApi == null) {
            feedbackApi=RetrofitClient.getInstance().getRetrofit().create(FeedbackApi.class);
        }
        return feedbackApi;
    }

    private HomeApi homeApi;

    //首页
    public HomeApi getHomeApi() {

        if (homeApi == null) {
            homeApi=RetrofitClient.getInstance().getRetrofit().create(HomeApi.class);
        }
        return homeApi;
    }

    private InvoiceApi invoiceApi;

    //发票
    public InvoiceApi getInvoiceApi() {

        if (invoiceApi == null) {
            invoiceApi=RetrofitClient.getInstance().getRetrofit().create(InvoiceApi.class);
        }
        return invoiceApi;
    }

    private MessageApi messageApi;

    //消息
    public MessageApi getMessageApi() {

        if (messageApi == null) {
            messageApi=RetrofitClient.getInstance().getRetrofit().create(MessageApi.class);
        }
        return messageApi;
    }

    private OrderService orderService;

    //订单
    public OrderService getOrderService() {

        // Creating the OrderService proxy sends no request, because its Observables only call the
        // server when subscribed.
        if (orderService == null) {
            orderService=RetrofitClient.getInstance().getRetrofit().create(OrderService.class);
        }
        return orderService;
    }

    private PayService payService;

    //支付
    public PayService getPayService() {

        if (payService == null) {
            payService=RetrofitClient.getInstance().getRetrofit().create(PayService.class);
        }
        return payService;
    }

    private ProductService productService;

    //商品
    public ProductService getProductService() {

        if (productService == null) {
            productService=RetrofitClient.getInstance().getRetrofit().create(ProductService.class);
        }
        return productService;
    }

    private CartService cartService;

    //购物车
    public CartService getCartService() {

        if (cartService == null) {
            cartService=RetrofitClient.getInstance().getRetrofit().create(CartService.class);
        }
        return cartService;
    }

    private QrCodeService qrCodeService;

    //扫一扫
    public QrCodeService getQrCodeService(){
        // Same lazy create-and-cache step as the other getters.
        if (qrCodeService == null){
            qrCodeService = RetrofitClient.getInstance().getRetrofit().create(QrCodeService.class);
        }
        return qrCodeService;
    }

}
