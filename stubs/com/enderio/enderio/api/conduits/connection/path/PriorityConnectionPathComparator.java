// Stand-in for Ender IO: orders paths by the priority of their insert connection, highest first.
package com.enderio.enderio.api.conduits.connection.path;

import com.enderio.enderio.api.conduits.connection.ConduitBlockConnection;

import java.util.Comparator;

public class PriorityConnectionPathComparator<T> implements Comparator<ConduitConnectionPath> {
    private final PriorityGetter priorityGetter;

    public PriorityConnectionPathComparator(PriorityGetter priorityGetter) {
        this.priorityGetter = priorityGetter;
    }

    @Override
    public int compare(ConduitConnectionPath a, ConduitConnectionPath b) {
        return Integer.compare(priorityGetter.getPriority(b.end()), priorityGetter.getPriority(a.end()));
    }

    @FunctionalInterface
    public interface PriorityGetter {
        int getPriority(ConduitBlockConnection connection);
    }
}
