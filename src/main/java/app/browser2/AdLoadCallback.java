package app.browser2;

import e.d.b.b.a.r;

/**
 * Has an empty a() override and keeps no reference to the fragment.
 */
public class AdLoadCallback extends r.a {
    public AdLoadCallback(BrowserFragment fragment){

    };

    @Override
    public void a() {
    }
}
