// Stand-in for Minecraft's PackRepository: the resource packs that can be chosen, and the chosen ones.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PackRepository {
    private final Set<String> available = new LinkedHashSet<>();
    private final List<String> selected = new ArrayList<>();

    public PackRepository(Collection<String> availableIds) {
        this.available.addAll(availableIds);
    }

    public Collection<String> getSelectedIds() {
        return List.copyOf(this.selected);
    }

    /**
     * Keeps the caller's order; Minecraft also adds required packs and reorders by pack position.
     */
    public void setSelected(Collection<String> ids) {
        this.selected.clear();
        for (String id : ids) {
            if (this.available.contains(id) && !this.selected.contains(id)) {
                this.selected.add(id);
            }
        }
    }
}
