// Replacement for MagicIndicator's BadgePagerTitleView, written from this app's calls: a frame around an inner title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    /**
     * Only the inner title is added; the library also re-adds its badge view here.
     */
    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        inner = innerPagerTitleView;
        removeAllViews();
        addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSelectedRange(float fromPercent, float toPercent) {
        if (inner != null) inner.onSelectedRange(fromPercent, toPercent);
    }
}
