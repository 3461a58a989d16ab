/*
 * Checks the specs popup of the goods-detail screen. Choosing sell-spec tags picks the SKU whose
 * price and stock the popup shows. The count follows the add and reduce buttons or typed text, and
 * the add-to-cart button sends the SKU and count to the server. The second test shows a locked SKU
 * and a minimum order quantity blocking the add, with the refusal toasted and the cart left empty.
 */
package com.evvilio.eshop.module.goods.widget;

import android.view.View;
import android.widget.TextView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.goods.GoodsDetailActivityTest.cart;
import static com.evvilio.eshop.module.goods.GoodsDetailActivityTest.open;
import static com.evvilio.eshop.module.goods.GoodsDetailActivityTest.specs;
import static com.evvilio.eshop.module.main.ShopScreens.find;
import static com.evvilio.eshop.module.main.ShopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GoodsSpecsPopWindowTest extends AppTestBase {

    @Test
    public void sellSpecsPickTheSkuAndTheQuantityGoesByButtonsOrTyping() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        GoodsDetailActivity detail = open(4);
        View specs = specs(detail);
        // the first active SKU comes chosen: 500ml, 柠檬
        assertEquals("￥12", text(specs, R.id.tvPrice));
        // The count starts at 1 for a SKU with no higher minimum.
        assertEquals("1", text(specs, R.id.etCount));

        tap(find(specs, R.id.tag, "1L"));
        tap(find(specs, R.id.tag, "薄荷"));
        // Picking 1L and 薄荷 switches the popup to that SKU's price and stock.
        assertEquals("￥19.9", text(specs, R.id.tvPrice));
        assertEquals(detail.getString(R.string.stock_qty, "100"), text(specs, R.id.tvStock));
        tap(specs.findViewById(R.id.ivAdd));
        assertEquals("2", text(specs, R.id.etCount));
        // The total follows the count: 19.9 x 2 gives 39.8.
        assertEquals(detail.getString(R.string.total_money, "￥39.8"), text(specs, R.id.tv_total_amount));

        ((TextView) specs.findViewById(R.id.etCount)).setText("3");
        // The typed 3 replaces the 2 set by the button, so the cart row carries 3.
        tap(specs.findViewById(R.id.tvCarSpecs));
        await(() -> cart().size() == 1);
        // SKU 404 is the one picked by 1L and 薄荷.
        assertEquals(404, cart().getJSONObject(0).getIntValue("SkuId"));
        assertEquals(3, cart().getJSONObject(0).getIntValue("Quantity"));
    }

    @Test
    public void aLockedSkuOrTooFewAreRefusedWithTheirMessage() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // Locking SKU 301 before opening product 3 makes the popup show the locked warning from
        // the start.
        backOffice("sku", "Id", "301", "Status", "locked");
        GoodsDetailActivity folder = open(3);
        View specs = specs(folder);
        assertEquals(folder.getString(R.string.sku_locked_warning), text(specs, R.id.tvWarning));
        tap(specs.findViewById(R.id.tvCarSpecs));
        // Add to cart repeats the warning as a toast instead of sending anything.
        assertEquals(folder.getString(R.string.sku_locked_warning), ShadowToast.getTextOfLatestToast());

        // pens: at least 10, and red (its only SKU locked) cannot be chosen
        GoodsDetailActivity pens = open(2);
        specs = specs(pens);
        // A spec whose only SKU is locked is shown disabled.
        assertFalse(find(specs, R.id.tag, "红色").isEnabled());
        // The count starts at the product's minimum of 10 instead of 1.
        assertEquals("10", text(specs, R.id.etCount));
        tap(specs.findViewById(R.id.ivReduce));
        // Reducing below the minimum is refused, and the count stays at 10.
        assertEquals(pens.getString(R.string.selected_specs_min_qty, 10), ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(specs, R.id.etCount));
        // Clears the toast so the next assertion can only pass on a new toast, since the expected
        // text is the same.
        ShadowToast.reset();
        ((TextView) specs.findViewById(R.id.etCount)).setText("5");
        tap(specs.findViewById(R.id.tvCarSpecs));
        assertEquals(pens.getString(R.string.selected_specs_min_qty, 10), ShadowToast.getTextOfLatestToast());
        // Nothing reached the server cart.
        assertEquals(0, cart().size());
    }
}
