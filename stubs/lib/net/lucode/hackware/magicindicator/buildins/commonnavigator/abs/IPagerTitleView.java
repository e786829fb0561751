// Replacement for MagicIndicator's IPagerTitleView, written from this app's calls: a title that shows how much of its page is in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** The part of the title from fromPercent to toPercent of its width is drawn as selected (0..1). */
    void onSelectedRange(float fromPercent, float toPercent);
}
