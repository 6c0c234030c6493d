// Stand-in for the XBanner library (not served by any registry here): the page transitions that
// setPageTransformer takes. The stand-in banner only switches pages.
package com.stx.xhb.androidx.transformers;

/**
 * Offers only Default, unlike XBanner's enum, which lists many page transitions.
 */
public enum Transformer {
    Default
}
