/* Stand-in for MultiStateLayout (cn.refactor:multistatelayout, not served by any registry): only the members this app calls. */
package cn.refactor.multistatelayout;

/** App-wide default layouts for the empty, loading, error and no-network states. */
public class MultiStateConfiguration {

    final int emptyLayout;
    final int loadingLayout;
    final int errorLayout;
    final int networkErrorLayout;

    MultiStateConfiguration(Builder builder) {
        emptyLayout = builder.emptyLayout;
        loadingLayout = builder.loadingLayout;
        errorLayout = builder.errorLayout;
        networkErrorLayout = builder.networkErrorLayout;
    }

    public static class Builder {

        int emptyLayout;
        int loadingLayout;
        int errorLayout;
        int networkErrorLayout;

        public Builder() {
        }

        public Builder setCommonEmptyLayout(int layoutResId) {
            emptyLayout = layoutResId;
            return this;
        }

        public Builder setCommonLoadingLayout(int layoutResId) {
            loadingLayout = layoutResId;
            return this;
        }

        public Builder setCommonErrorLayout(int layoutResId) {
            errorLayout = layoutResId;
            return this;
        }

        public Builder setCommonNetworkErrorLayout(int layoutResId) {
            networkErrorLayout = layoutResId;
            return this;
        }
    }
}
