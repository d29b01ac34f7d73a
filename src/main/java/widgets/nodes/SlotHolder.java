/*
 * Holds three slots: the constructor hands one to the superclass, setSecond fills the second
 * field, and getAll returns all three in order, including any still null.
 */
package widgets.nodes;

import tree.SlotContainer;
import tree.SlotNode;

public final class SlotHolder extends SlotNode implements SlotContainer {
    public slots.Slot first;
    public slots.Slot second;
    public slots.Slot third;

    @Override
    public final void setSecond(slots.Slot slot) {
        this.second = slot;
    }

    public SlotHolder(slots.Slot slot) {
        super(slot);
    }

    @Override
    public final slots.Slot[] getAll() {
        // A new array on each call, so changing its entries does not change the fields.
        return new slots.Slot[]{this.first, this.second, this.third};
    }
}
