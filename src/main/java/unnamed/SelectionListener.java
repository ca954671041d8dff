package unnamed;

/**
 * Both callbacks carry the stylus position, as GameCanvas hands it on.
 */
public interface SelectionListener {

    void onSelectionConfirmed(int x, int y);

    void onSelectionChanged(int x, int y);
}
