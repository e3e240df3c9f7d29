// Stand-in for the tooltip library: on which side of its view a tooltip stands.
package f.c.a.a.a;

public enum h {
    TOP, BOTTOM, RIGHT
}
