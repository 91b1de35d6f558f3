// Stand-in for Google Play Billing (not served here): the billing flow parameters (a: has a package
// name, b account id, c profile id, d update params, e product params, f SKU details, g personalized).
package com.android.billingclient.api;

import java.util.List;

public final class b_2 {
    public boolean a;
    public String b;
    public String c;
    public b_3 d;
    public List<Object> e;
    public List<SkuDetails> f;
    public boolean g;

    /** The product of a flow: a its details, b the offer token. */
    public static final class a_2 {
        public final ProductDetails a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_3 {
            public ProductDetails a;
            public String b;
        }
    }

    /** Subscription update parameters: a old purchase token, b original transaction id, c / d modes. */
    public static final class b_3 {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
