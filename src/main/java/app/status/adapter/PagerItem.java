package app.status.adapter;

import d.m.a.q;

public class PagerItem extends q {

    public int position;

    public PagerItem(d.m.a.j_2 fm, int position) {
        super(fm);

        this.position = position;
    }

    // page count
    @Override
    public int c() {
        // Returns the constructor's position as the page count.
        return position;
    }
}
