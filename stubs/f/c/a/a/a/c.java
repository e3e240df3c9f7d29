// Stand-in for the tooltip library: how a tooltip lines up with its view.
package f.c.a.a.a;

public enum c {
    CENTER
}
