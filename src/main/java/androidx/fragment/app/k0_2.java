package androidx.fragment.app;

/** Holds the toolbar config, the screen's view and its activity while the toolbar is set up. */
public final class k0_2 {
    public final Object s;
    public final Object t;
    public final Object u;

    public k0_2(Object s, Object t, Object u) {
        this.s = s;
        this.t = t;
        this.u = u;
    }

    public void b() {
    }
}
