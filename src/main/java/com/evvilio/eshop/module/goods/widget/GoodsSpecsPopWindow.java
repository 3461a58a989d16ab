/*
 * A bottom popup where a shopper picks a product's spec values and a quantity, then adds to cart
 * or buys now. setProductDetail loads the product, preselects the first active SKU's values
 * through matchSkuFromSpecs (or takes the only SKU of a single-spec product), appends non-sell
 * specs as extended rows, and fills the adapter. Each value tap goes through onSpecValueClick: it
 * records the chosen id per row in selectedValueIds, matches regex patterns against every active
 * SKU's "id-id-id" flag to disable unreachable values, resolves sku, and redraws price, stock and
 * total. Order buttons validate through canSubmit before calling the listener. setProductDetail
 * must run before any tap, because the click path reads productDetail without a null check.
 */
package com.evvilio.eshop.module.goods.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.module.goods.adapter.GoodsSpecsAdapter;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.widget.bottompop.BasePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsSpecsPopWindow extends BasePopupWindow {

    @BindView(R.id.rivThumb)
    protected RoundedImageView mRivThumb;
    @BindView(R.id.tvSubject)
    protected TextView mNameTv;
    @BindView(R.id.tvPrice)
    protected TextView mPriceTv;
    @BindView(R.id.tvStock)
    protected TextView mStockTv;
    @BindView(R.id.tvWarning)
    protected TextView tvWarning;
    @BindView(R.id.recy_cate)
    protected RecyclerView mCateRecy;
    @BindView(R.id.tv_total_amount)
    protected TextView mTotalTv;
    @BindView(R.id.etCount)
    protected EditText mNumberTv;
    @BindView(R.id.tvUnit)
    protected TextView tvUnit;
    private ResProductDetailInfo productDetail;
    private ResProductDetailInfo.SkusBean sku; //当前选择的sku
    /**
     * Chosen non-sell spec rows handed to the listener. After setProductDetail it holds the
     * product's own non-sell rows with all their values; each tap rebuilds it as one single-value
     * copy per selected value.
     */
    private List<ResProductDetailInfo.SpecsBean> extendedSpecs;
    private GoodsSpecsAdapter adapter;
    private OnSpecsSelectListener listener;

    //key:第几个tag, value:id
    private Map<String, Integer> selectedValueIds = new HashMap<>();

    public GoodsSpecsPopWindow(Activity ctx) {
        super(ctx);
    }

    /**
     * 根据sku的规格，构造特有的key
     *
     * @param skuSpecs            选择的sku规格
     * @return sku唯一特异标识
     */
    private String buildSpecKey(List<ResProductDetailInfo.SkusBean.SpecsBean> skuSpecs) {
        // A null or empty spec list yields an empty key.
        if (AppUtils.isListEmpty(skuSpecs)) {
            return "";
        } else {
            // The map is keyed by spec name, so a repeated name keeps only its last value.
            Map<String, String> data = new HashMap<>();
            for (ResProductDetailInfo.SkusBean.SpecsBean skuSpec : skuSpecs) {
                data.put(skuSpec.getName(), skuSpec.getValue());
            }

            return Signer.buildSignString(data);
        }
    }

    @Override
    protected void initViews() {
        // Runs on every dismiss, including those made by buyNow and addToCart, and reports the
        // current sku (possibly null). A quantity below 1 is reported as 1.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    int count = AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv));
                    if (count < 1) {
                        count = 1;
                    }
                    listener.onSkuQuantityChanged(sku, count);
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        mCateRecy.setLayoutManager(layoutManager);
        adapter = new GoodsSpecsAdapter(getActivity(), R.layout.item_goods_specs);
        // Adapter positions map straight to sell-spec indices, because setProductDetail puts every
        // sell-spec row ahead of the extended rows.
        adapter.setOnSpecSelectedListener(new GoodsSpecsAdapter.OnSpecSelectedListener() {
            @Override
            public void onSpecSelected(int parentPosition, int childPosition) {
                onSpecValueClick(parentPosition, childPosition);
            }
        });
        mCateRecy.setAdapter(adapter);

    }

    @Override
    public float getBackgroundAlpha() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_specs_bottom;
    }

    /**
     * Cart and order taps are dropped when ClickThrottle reports a fast repeat; the quantity
     * buttons have no such check here.
     */
    @OnClick({R.id.ivClose, R.id.ivReduce, R.id.ivAdd, R.id.tvCarSpecs, R.id.tvOrderSpecs})
    public void functions(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.ivReduce:
                adjustQuantity(false);
                break;
            case R.id.ivAdd:
                adjustQuantity(true);
                break;
            case R.id.tvCarSpecs:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                addToCart();
                break;
            case R.id.tvOrderSpecs:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                buyNow();
                break;
            default:
                break;
        }
    }

    private boolean canSubmit(boolean buyNow) {
        //非法判断
        int quantity = AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv));

        // parentSize counts every adapter row, sell and extended alike. childSize counts the SKU's
        // specs plus the extended specs. With 2 sell rows and 1 extended row, a SKU with 2 specs
        // plus 1 extended spec gives 3, which is not below 3, so the check passes.
        List<ResProductDetailInfo.SpecsBean> parents = adapter.getData();
        int parentSize = parents != null ? adapter.getData().size() : 0;
        int childSize = sku != null && sku.getSpecs() != null ? sku.getSpecs().size() : 0;
        if (extendedSpecs != null) {
            childSize += extendedSpecs.size();
        }

        if (sku == null || parentSize > childSize) {
            // 需要完成商品规格选择
            ToastUtils.showToast(getActivity().getString(R.string.finish_spec_choose));
            return false;
        }

        // The checks run in a fixed order: selection, locked status, minimum order quantity,
        // positive quantity. Only the first failing check shows a toast.
        if ("locked".equals(sku.getStatus())) {
            ToastUtils.showToast(getActivity().getString(R.string.sku_locked_warning));
            return false;
        }

        // Example: a minimum of 5 with 3 entered shows the minimum-quantity toast and blocks the
        // submit.
        if (sku != null && sku.getMinOrderQuantity() > quantity) {
            ToastUtils.showToast(getActivity().getString(R.string.selected_specs_min_qty, sku.getMinOrderQuantity()));
            return false;
        }


        if (quantity <= 0) {
            ToastUtils.showToast(getActivity().getString(R.string.buy_qty_at_least_1));
            return false;
        }

        return true;
    }

    private void buyNow() {
        if (listener != null) {
            if (canSubmit(true)) {
                // The popup is dismissed before the listener is called; the quantity is read from
                // the field again after the dismiss.
                dismiss();
                listener.onBuyNow(productDetail, sku, extendedSpecs, AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv)));
            }
        }
    }

    private void addToCart() {
        if (listener != null) {
            if (canSubmit(false)) {
                dismiss();
                // canSubmit has already rejected a null sku, so getId is reached only with a SKU.
                // Only the id is passed on, unlike onBuyNow.
                listener.onAddToCart(sku.getId(), extendedSpecs, AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv)));
            }
        }
    }

    private void adjustQuantity(boolean increase) {
        int quantity = AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv));
        if (increase) {
            // Pressing plus from 0 jumps straight to the minimum order quantity. With a minimum of
            // 5, "0" becomes 5 and "5" becomes 6.
            if (sku != null && sku.getMinOrderQuantity() > 0 && quantity == 0) {
                quantity = sku.getMinOrderQuantity();
            } else {
                quantity++;
            }
        } else {
            quantity--;
        }
        // Pressing minus at the minimum is rejected later: with a minimum of 5, 5 becomes 4, and
        // setQuantity shows a toast and keeps "5".
        if (quantity < 0) {
            quantity = 0;
        }

        setQuantity(quantity);
    }

    private void setQuantity(int quantity) {
        if (quantity < 0) {
            quantity = 0;
        }

        // A value below a positive minimum leaves the text unchanged and only shows a toast, so 0
        // is also refused when the minimum is 3.
        if (sku != null && sku.getMinOrderQuantity() > 0 && quantity < sku.getMinOrderQuantity()) {
            ToastUtils.showToast(getActivity().getString(R.string.selected_specs_min_qty, sku.getMinOrderQuantity()));
            return;
        }

        mNumberTv.setText(String.valueOf(quantity));
        updateTotal();
    }

    /**
     * Builds a regex with one slot per sell spec, joined by "-". Each slot holds the selected id,
     * or "\d*" when the slot is unselected, deselected (null) or equal to index. Example: three
     * specs with {0:12, 2:40} give "12-\d*-40" for index -1 and "\d*-\d*-40" for index 0.
     */
    private String buildFlagPattern(int index) {
        //具体在"-"后面第几位
        //(1,2的id)-(3,4的id)-(5,6的id)
        StringBuilder builder = new StringBuilder();
        // The map's size also counts keys stored with null, so once any row has been tapped the
        // result has a slot for every sell spec. It is empty only when no key exists yet or the
        // product has no sell specs.
        if (selectedValueIds != null && selectedValueIds.size() > 0) {
            if (!AppUtils.isListEmpty(productDetail.getSellSpecs())) {

                for (int n = 0; n < productDetail.getSellSpecs().size(); n++) {
                    if (selectedValueIds.get(String.valueOf(n)) != null && n != index) {
                        builder.append(selectedValueIds.get(String.valueOf(n)));
                    } else {
                        builder.append("\\d*");
                    }

                    if (n < productDetail.getSellSpecs().size() - 1) {
                        builder.append("-");
                    }
                }

            }
        }

        return builder.toString();
    }

    /**
     * Toggles one value. Selecting it clears its siblings, so each row holds at most one choice;
     * deselecting stores null for the row. The availability pass runs only for sell rows, and it
     * must run before collectSelectedSpecs and the SKU lookup.
     */
    private void onSpecValueClick(int parentIndex, int childIndex) {
        ResProductDetailInfo.SpecsBean parent = adapter.getItem(parentIndex);
        if (AppUtils.isListEmpty(parent.getValues())) {
            return;
        }
        ResProductDetailInfo.SpecsBean.ValuesBean curChild = parent.getValues().get(childIndex);
        parent.getValues().get(childIndex).setSelected(!parent.getValues().get(childIndex).isSelected());

        if (parent.getValues().get(childIndex).isSelected()) {
            selectedValueIds.put(parentIndex + "", curChild.getId());
            for (int k = 0; k < parent.getValues().size(); k++) {
                parent.getValues().get(k).setSelected(k == childIndex);
            }
        } else {
            selectedValueIds.put(parentIndex + "", null);
        }

        // Empty only when the product has no sell specs; in that case the disable flags are left
        // as they were.
        String patten = buildFlagPattern(-1);
        if (!parent.isExtended()) {
            if (!AppUtils.isListEmpty(productDetail.getSkus())) {
                if (patten != null && patten.length() > 0) {

                    // Maps a slot index (as a string) to the ids still reachable there. For each
                    // active SKU and each k from -1 upward, slot k is freed in the pattern; a
                    // match adds the SKU's id for slot k, or all its ids when k is -1.
                    Map<String, Set<Integer>> map = new HashMap<>();
                    for (int n = 0; n < productDetail.getSkus().size(); n++) {

                        ResProductDetailInfo.SkusBean skusBean = productDetail.getSkus().get(n);
                        if ("active".equals(skusBean.getStatus())) {
                            //具体在"-"后面第几位
                            //(1,2的id)-(3,4的id)-(5,6的id)

                            for (int k = -1; k < productDetail.getSellSpecs().size(); k++) {
                                String skuPatten = buildFlagPattern(k);
                                // Example: SKU flags 12-30, 12-31 and 13-30 with colour 12 and
                                // size 31 selected. Pattern "\d*-31" matches only 12-31, so colour
                                // 13 is disabled. Size 30 stays enabled through "12-\d*".
                                collectSkuValues(skuPatten, k, skusBean, map);
                            }

                        }
                    }

                    // Reads rows from the adapter by sell-spec index, again relying on the sell
                    // rows coming first.
                    if (!AppUtils.isListEmpty(productDetail.getSellSpecs())) {
                        for (int i = 0; i < productDetail.getSellSpecs().size(); i++) {
                            ResProductDetailInfo.SpecsBean specsBean = adapter.getItem(i);
                            if (!AppUtils.isListEmpty(specsBean.getValues())) {
                                for (int k = 0; k < specsBean.getValues().size(); k++) {

                                    // An empty map means no active SKU matched, so every value in
                                    // every sell row is disabled.
                                    if (map.size() > 0) {
                                        if (map.get(i + "") != null && map.get(i + "").size() > 0) {
                                            boolean f = false;
                                            for (int id : map.get(i + "")) {
                                                if (id == specsBean.getValues().get(k).getId()) {
                                                    f = true;
                                                    break;
                                                }
                                            }
                                            specsBean.getValues().get(k).setDisable(f ? false : true);

                                        } else {
                                            specsBean.getValues().get(k).setDisable(true);
                                        }
                                    } else {
                                        specsBean.getValues().get(k).setDisable(true);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        adapter.notifyDataSetChanged();

        List<ResProductDetailInfo.SkusBean.SpecsBean> specs = collectSelectedSpecs();
        // A single-spec product always resolves to its first SKU, whatever has been selected.
        if (productDetail != null && "single".equals(productDetail.getSpecType()) && !AppUtils.isListEmpty(productDetail.getSkus())) {
            sku = productDetail.getSkus().get(0);
        } else {
            // The lookup ignores status, so a locked or inactive SKU can be returned; locked ones
            // show the warning below.
            sku = findSkuBySpecs(specs);
        }

        if (sku != null) {
            // Rewrites the field with its parsed integer value, but refreshSkuView then resets it
            // to the SKU's minimum.
            int number = AppUtils.parseIntSafe(ToastUtils.getTrimmedText(mNumberTv));
            String numberString = String.valueOf(number);
            numberString = numberString.endsWith(".0") ? numberString.replace(".0", "") : numberString;
            mNumberTv.setText(numberString);
            if ("locked".equals(sku.getStatus())) {
                tvWarning.setVisibility(View.VISIBLE);
                tvWarning.setText(R.string.sku_locked_warning);
            } else {
                tvWarning.setVisibility(View.GONE);
            }

        }

        refreshSkuView();
    }

    /**
     * Preselects the first active SKU. Its flag is split on "-"; when the part count equals the
     * number of sell specs, the value whose id equals each part is marked selected and recorded in
     * selectedValueIds. Example: flag "12-30" selects 12 in row 0 and 30 in row 1. A part that is
     * not a number throws NumberFormatException.
     */
    private List<ResProductDetailInfo.SpecsBean> matchSkuFromSpecs(List<ResProductDetailInfo.SpecsBean> sellSpecs) {
        List<ResProductDetailInfo.SpecsBean> beans = new ArrayList<>();

        if (productDetail != null && !AppUtils.isListEmpty(productDetail.getSkus())) {
            for (int i = 0; i < productDetail.getSkus().size(); i++) {
                ResProductDetailInfo.SkusBean sk = productDetail.getSkus().get(i);
                if ("active".equals(sk.getStatus())) {
                    sku = sk;
                    break;
                }
            }
        }

        if (sku != null) {
            String[] strings = sku.getFlag().split("-");
            if (strings != null && strings.length == sellSpecs.size()) {
                for (int i = 0; i < sellSpecs.size(); i++) {
                    ResProductDetailInfo.SpecsBean specsSonBean = sellSpecs.get(i);
                    for (int k = 0; k < specsSonBean.getValues().size(); k++) {
                        if (specsSonBean.getValues().get(k).getId() == Integer.parseInt(strings[i])) {
                            selectedValueIds.put(i + "", specsSonBean.getValues().get(k).getId());
                            specsSonBean.getValues().get(k).setSelected(true);
                            break;
                        }
                    }
                }

                String flag = buildFlagPattern(-1);
                if (flag != null && flag.length() > 0) {
                    Map<String, Set<Integer>> map = new HashMap<>();
                    for (int n = 0; n < productDetail.getSkus().size(); n++) {

                        ResProductDetailInfo.SkusBean skusBean = productDetail.getSkus().get(n);
                        if ("active".equals(skusBean.getStatus())) {
                            //具体在"-"后面第几位
                            //(1,2的id)-(3,4的id)-(5,6的id)

                            for (int k = -1; k < productDetail.getSellSpecs().size(); k++) {
                                String skuPatten = buildFlagPattern(k);
                                collectSkuValues(skuPatten, k, skusBean, map);
                            }
                        }
                    }

                    if (!AppUtils.isListEmpty(productDetail.getSellSpecs())) {
                        for (int i = 0; i < productDetail.getSellSpecs().size(); i++) {
                            // Reads the passed list rather than the adapter, because
                            // setProductDetail fills the adapter only after this returns.
                            ResProductDetailInfo.SpecsBean specsBean = sellSpecs.get(i);
                            if (!AppUtils.isListEmpty(specsBean.getValues())) {
                                for (int k = 0; k < specsBean.getValues().size(); k++) {

                                    if (map.size() > 0) {
                                        if (map.get(i + "") != null && map.get(i + "").size() > 0) {
                                            boolean f = false;
                                            for (int id : map.get(i + "")) {
                                                if (id == specsBean.getValues().get(k).getId()) {
                                                    f = true;
                                                    break;
                                                }
                                            }
                                            specsBean.getValues().get(k).setDisable(f ? false : true);

                                        } else {
                                            specsBean.getValues().get(k).setDisable(true);
                                        }
                                    } else {
                                        specsBean.getValues().get(k).setDisable(true);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // A flag whose part count differs from the sell spec count leaves no SKU chosen
                // and nothing preselected.
                sku = null;
            }

        }

        // The returned list is new, but its rows are the same objects, with their selected and
        // disabled flags changed in place.
        beans.addAll(sellSpecs);
        return beans;
    }

    /**
     * Without a SKU it shows the first ";"-separated product image, the minimum price, a hidden
     * stock line and a zero total. With a SKU it resets the quantity field to the SKU's minimum
     * order quantity, or 1 when that is 0, so a newly resolved SKU discards the earlier entry.
     */
    private void refreshSkuView() {
        if (sku == null) {
            if (!AppUtils.isBlank(productDetail.getImages())) {
                String imgs[] = productDetail.getImages().split(";");
                ImageLoader.load(getActivity(), imgs[0], mRivThumb);
            }

            mPriceTv.setText(AppUtils.formatYuan(productDetail.getMinPrice()));
            mStockTv.setVisibility(View.GONE);
            mStockTv.setText(getActivity().getString(R.string.stock_qty, "0"));

            mTotalTv.setText(getActivity().getString(R.string.total_money, AppUtils.formatYuan(0)));
        } else {
            ImageLoader.load(getActivity(), sku.getCoverImage(), mRivThumb);
            mPriceTv.setText(AppUtils.formatYuan(sku.getStandardPrice()));
            // A stock such as "12.0" is shown as "12".
            String st = String.valueOf(sku.getStock());
            st = st.endsWith(".0") ? st.replace(".0", "") : st;
            mStockTv.setText(getActivity().getString(R.string.stock_qty, st));

            // The stock line is shown unless the SKU's enable-stock value is 0.
            mStockTv.setVisibility(sku.getIsEnableStock() == 0 ? View.GONE : View.VISIBLE);

            mNumberTv.setText(String.valueOf(sku.getMinOrderQuantity() != 0 ? sku.getMinOrderQuantity() : 1));

            updateTotal();
        }
    }

    /**
     * When the pattern matches this SKU's whole flag, adds that flag's value ids to map, keyed
     * by slot position. With index -1 every slot is added; otherwise only slot index is. A flag
     * part that is not a number throws NumberFormatException.
     */
    private void collectSkuValues(String patten, int index, ResProductDetailInfo.SkusBean sku, Map<String, Set<Integer>> map) {
        Set<Integer> integers;

        String[] tags = sku.getFlag().split("-");
        Pattern pattern = Pattern.compile(patten);
        Matcher matcher = pattern.matcher(sku.getFlag());
        if (matcher.matches()) {
            for (int j = 0; j < tags.length; j++) {
                if (index == -1 || index == j) {
                    integers = map.get(j + "");
                    // Sets accumulate over every matching SKU, and a HashSet collapses repeated
                    // ids.
                    if (integers == null) {
                        integers = new HashSet<>();
                    }

                    integers.add(Integer.parseInt(tags[j]));
                    map.put(j + "", integers);
                }
                // When index is set, the loop stops after that slot.
                if (index == j) {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds extendedSpecs in place and returns name/value pairs for the selected sell values.
     * Rows with no values are skipped.
     */
    private List<ResProductDetailInfo.SkusBean.SpecsBean> collectSelectedSpecs() {
        List<ResProductDetailInfo.SpecsBean> parents = adapter.getData();
        if (extendedSpecs == null) {
            extendedSpecs = new ArrayList<>();
        }

        extendedSpecs.clear();
        List<ResProductDetailInfo.SkusBean.SpecsBean> specs = new ArrayList<>();
        for (int i = 0; i < parents.size(); i++) {
            ResProductDetailInfo.SpecsBean parent = parents.get(i);
            if (AppUtils.isListEmpty(parent.getValues())) {
                continue;
            }

            // Every selected extended value becomes its own single-value copy of the row, so a row
            // with two selected values adds two entries.
            if (parent.isExtended()) {
                for (ResProductDetailInfo.SpecsBean.ValuesBean child : parent.getValues()) {
                    if (child.isSelected()) {
                        ResProductDetailInfo.SpecsBean spec = new ResProductDetailInfo.SpecsBean();
                        spec.setId(parent.getId());
                        spec.setName(parent.getName());
                        spec.setExtended(parent.isExtended());
                        List<ResProductDetailInfo.SpecsBean.ValuesBean> valuesBeans = new ArrayList<>();
                        valuesBeans.add(child);
                        spec.setValues(valuesBeans);
                        extendedSpecs.add(spec);
                    }
                }
            } else {
                for (ResProductDetailInfo.SpecsBean.ValuesBean child : parent.getValues()) {
                    if (child.isSelected()) {
                        specs.add(new ResProductDetailInfo.SkusBean.SpecsBean(parent.getName(), child.getValue()));
                    }
                }
            }
        }
        return specs;
    }

    private ResProductDetailInfo.SkusBean findSkuBySpecs(List<ResProductDetailInfo.SkusBean.SpecsBean> specs) {
        if (AppUtils.isListEmpty(specs)
                || productDetail == null
                || AppUtils.isListEmpty(productDetail.getSkus())) {
            return null;
        }

        // Compared case-insensitively after trimming. The first SKU with an equal key wins, and
        // SKUs are scanned in list order.
        String specKey = buildSpecKey(specs);
        //筛出产品下所有SKU,然后根据用户选择的规格参数来一一去比较筛选最终得到的SKU.
        for (ResProductDetailInfo.SkusBean sku : productDetail.getSkus()) {
            String curSkuKey = buildSpecKey(sku.getSpecs());
            //比较两个  sku的规格是否一致
            if (specKey.trim().equalsIgnoreCase(curSkuKey.trim())) {
                return sku;
            }
        }

        return null;
    }

    private void updateTotal() {
        if (sku == null) {
            return;
        }
        // Quantity is parsed as a float and the standard price as a double; a price string that is
        // not a number throws NumberFormatException. Example: "19.90" times 3 passes about 59.7 to
        // formatYuan.
        float quantity = AppUtils.parseFloatSafe(ToastUtils.getTrimmedText(mNumberTv).trim());
        double totalFree = Double.parseDouble(sku.getStandardPrice()) * quantity;

        mTotalTv.setText(getActivity().getString(R.string.total_money, AppUtils.formatYuan(totalFree)));
    }

    /**
     * Resets sku and extendedSpecs only when an earlier product with a different id was loaded,
     * but always clears selectedValueIds. The argument must not be null, since its name is read
     * right away. The adapter must already exist, so initViews has to run first.
     */
    public void setProductDetail(ResProductDetailInfo productDetail) {
        if (this.productDetail != null
                && productDetail != null
                && this.productDetail.getId() != productDetail.getId()) {
            sku = null;
            extendedSpecs = null;
        }

        this.productDetail = productDetail;
        selectedValueIds.clear();
        mNameTv.setText(TextUtils.isEmpty(productDetail.getName()) ? "--" : productDetail.getName());

        tvUnit.setVisibility(AppUtils.isBlank(productDetail.getUnitName()) ? View.GONE : View.VISIBLE);
        tvUnit.setText(productDetail.getUnitName());

        List<ResProductDetailInfo.SpecsBean> specsBeans = new ArrayList<>();
        if ("many".equals(productDetail.getSpecType()) && !AppUtils.isListEmpty(productDetail.getSellSpecs())) {
            specsBeans.addAll(matchSkuFromSpecs(productDetail.getSellSpecs()));
        } else if ("single".equals(this.productDetail.getSpecType()) && !AppUtils.isListEmpty(this.productDetail.getSkus())) {
            // A single-spec product with non-sell specs gets no SKU here; it gets one through
            // onSpecValueClick.
            if (AppUtils.isListEmpty(productDetail.getNoSellSpecs())) {
                sku = this.productDetail.getSkus().get(0);
                if ("locked".equals(sku.getStatus())) {
                    tvWarning.setVisibility(View.VISIBLE);
                    tvWarning.setText(R.string.sku_locked_warning);
                } else {
                    tvWarning.setVisibility(View.GONE);
                }
            }
        }

        // Non-sell rows are marked extended and get their first value selected, directly on the
        // product's own objects. They are appended after the sell rows so that adapter positions
        // still match sell-spec indices.
        if (!AppUtils.isListEmpty(productDetail.getNoSellSpecs())) {
            for (int i = 0; i < productDetail.getNoSellSpecs().size(); i++) {
                ResProductDetailInfo.SpecsBean specsBean = productDetail.getNoSellSpecs().get(i);
                specsBean.setExtended(true);
                if (!AppUtils.isListEmpty(specsBean.getValues())) {
                    specsBean.getValues().get(0).setSelected(true);
                }
                specsBeans.add(specsBean);
            }
            if (extendedSpecs == null) {
                extendedSpecs = new ArrayList<>();
            } else {
                extendedSpecs.clear();
            }
            extendedSpecs.addAll(productDetail.getNoSellSpecs());
        }

        adapter.setNewData(specsBeans);
        refreshSkuView();
    }

    public void setOnSpecsSelectListener(OnSpecsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onAddToCart receives only the SKU id, onBuyNow the whole product and SKU, and
     * onSkuQuantityChanged fires on every dismiss.
     */
    public interface OnSpecsSelectListener {
        void onAddToCart(int skuId, List<ResProductDetailInfo.SpecsBean> extendedSpecs, int quantity);

        void onSkuQuantityChanged(ResProductDetailInfo.SkusBean sku, int quantity);

        void onBuyNow(ResProductDetailInfo product, ResProductDetailInfo.SkusBean sku, List<ResProductDetailInfo.SpecsBean> extendedSpecs, int quantity);
    }
}
