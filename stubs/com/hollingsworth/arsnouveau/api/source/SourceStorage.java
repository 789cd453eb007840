// Stand-in for Ars Nouveau: a source container with a capacity.
package com.hollingsworth.arsnouveau.api.source;

public class SourceStorage implements ISourceCap {
    private final int capacity;
    private int source;

    public SourceStorage(int capacity, int source) {
        this.capacity = capacity;
        this.source = source;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    @Override
    public int extractSource(int amount, boolean simulate) {
        int taken = Math.min(amount, source);
        if (!simulate) {
            source -= taken;
        }
        return taken;
    }

    @Override
    public int receiveSource(int amount, boolean simulate) {
        int taken = Math.min(amount, capacity - source);
        if (!simulate) {
            source += taken;
        }
        return taken;
    }

    @Override
    public int getSource() {
        return source;
    }
}
