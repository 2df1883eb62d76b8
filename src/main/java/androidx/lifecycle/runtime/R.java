package androidx.lifecycle.runtime;

public final class R {

    private R() {
        // Empty
    }

    public static final class id {
        private id() {
            // Empty
        }
        public static final int view_tree_lifecycle_owner;

        static {
            view_tree_lifecycle_owner = 2131230999;
        }
    }
}
