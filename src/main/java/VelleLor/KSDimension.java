/*
 * Holds a width and height pair, also readable as columns and rows, where NO_SIZE (-1) on either
 * side marks it unset.
 */
package VelleLor;

public class KSDimension {
    public static int NO_SIZE = -1;

    private int m_width;
    private int m_height;

    public KSDimension() {
        m_width = NO_SIZE;
        m_height = NO_SIZE;
    }

    public KSDimension(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int columns() {return m_width;}
    public int rows() {return m_height;}
    public int width() {return m_width;}
    public int height() {return m_height;}

    public void columns(int columns) {m_width = columns;}
    public void rows(int rows) {m_height = rows;}
    public void width(int width) {m_width = width;}
    public void height(int height) {m_height = height;}

    /**
     * Returns true only when both sides differ from NO_SIZE, so new KSDimension(5, -1) reports
     * false.
     */
    public boolean initialized() {
        return !((m_width == NO_SIZE) || (m_height == NO_SIZE));
    }
}
