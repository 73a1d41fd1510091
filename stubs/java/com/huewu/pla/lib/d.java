// Stand-in for the huewu PLA (pinterest-like waterfall list) library (no jar here): its load-more callback, named as the obfuscated jar names it.
package com.huewu.pla.lib;

public interface d {
    /** Load the next page. */
    void a();
}
