package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for com.android.billingclient:billing 1.1 (SkuDetailsParams): the products whose
 * details are asked for.
 */
public class SkuDetailsParams {

    private String skuType;
    private List<String> skusList;

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
