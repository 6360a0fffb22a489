package h.a.a.a.a.a.a.a.a.config;

import e.d.e.d0.b;

public class FilterConfig {
    @b("name")
    public String name;

    @b("pattern")
    public String pattern;
}
