package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Scrub selection group. Click a field to edit it; Ctrl-click to toggle it into this selection.
 * On a linked drag, every selected field receives the same delta and so keeps its own offset —
 * scrubbing a mixed pair moves them together rather than hard-setting all to one value.
 * A plain drag on an unlinked field deselects everything and edits only that field.
 */
@Environment(EnvType.CLIENT)
public class ScrubGroup {

    /**
     * LinkedHashSet keeps click order and holds no duplicates.
     */
    private final Set<ScrubField> selected = new LinkedHashSet<>();

    /** Ctrl-click: toggle {@code f} in/out of the selection. */
    public void toggle(ScrubField f) {
        // remove returns false when f was absent, and only then is f added.
        if (!selected.remove(f)) selected.add(f);
    }

    public void clear() {
        selected.clear();
    }

    public boolean isSelected(ScrubField f) {
        return selected.contains(f);
    }

    /** A linked drag moves the whole selection (needs 2+ members, including {@code f}). */
    public boolean isLinked(ScrubField f) {
        // A one-member selection behaves like an unlinked field.
        return selected.size() > 1 && selected.contains(f);
    }

    /** Stable snapshot of the selected fields (safe to mutate widgets during iteration). */
    public List<ScrubField> selection() {
        // A copy, so clearing or toggling during iteration does not disturb the loop.
        return new ArrayList<>(selected);
    }
}
