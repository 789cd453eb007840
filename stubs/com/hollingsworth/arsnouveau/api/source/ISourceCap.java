// Stand-in for Ars Nouveau: a container of source.
package com.hollingsworth.arsnouveau.api.source;

public interface ISourceCap {
    boolean canExtract();

    boolean canReceive();

    /** Takes up to the amount out; with simulate nothing changes. Answers what was (or would be) taken. */
    int extractSource(int amount, boolean simulate);

    /** Puts up to the amount in, as far as the capacity allows; with simulate nothing changes. */
    int receiveSource(int amount, boolean simulate);

    int getSource();
}
