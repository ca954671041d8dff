package unnamed;

/**
 * Both callbacks carry the current index and an int tag.
 */
public interface SelectionListener {

    void onSelectionConfirmed(int currentIndex, int tag);

    void onSelectionChanged(int currentIndex, int tag);
}
