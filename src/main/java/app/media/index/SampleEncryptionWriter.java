/*
 * Tracks one track's position among its samples and writes each sample's encryption data to the
 * track output. setFragment sends the track format, with a relabelled field, to the output and
 * resets all cursors through clearState. advance then steps through samples and runs, while
 * getFlags and writeEncryptionData read the current sample's sync flag and encryption box.
 * fragmentActive decides which table is read: when false, flags come from the SampleTable and no
 * encryption box is returned.
 */
package app.media.index;

import g2.g0_2;

import l1.f0_2;

public final class SampleEncryptionWriter {
    public SampleDefaults defaults;
    public SampleTable fragment;
    public final g0_2 output;
    /**
     * Index of the current sample, used for both fragment.flags and the FragmentTable arrays.
     */
    public int sampleIndex;
    public final String label;
    public final o1.p_2 ivBuffer;
    public final FragmentTable table;
    /**
     * Number of samples consumed in the current run; advance resets it to 0 when the run ends.
     */
    public int sampleInRun;
    public boolean fragmentActive;
    /**
     * Index of the current run in table.runLengths.
     */
    public int sequenceNumber;
    public int outputIndex;
    public final o1.p_2 signalBuffer;
    public final o1.p_2 subsampleBuffer;

    public SampleEncryptionWriter(g0_2 output, SampleTable fragment, SampleDefaults defaults, String label) {
        this.output = output;
        this.fragment = fragment;
        this.defaults = defaults;
        this.label = label;
        table = new FragmentTable();
        subsampleBuffer = new o1.p_2();
        signalBuffer = new o1.p_2(1);
        ivBuffer = new o1.p_2();
        setFragment(fragment, defaults);
    }

    /**
     * Takes the current sample's sync flag from the table that fragmentActive selects, then ORs in
     * 1073741824 whenever getEncryptionBox returns a box. For example, an active-fragment sync
     * sample with a box yields 1 | 1073741824 = 1073741825.
     */
    public final int getFlags() {
        int isSyncSample;
        if (!fragmentActive) {
            isSyncSample = fragment.flags[sampleIndex];
        } else {
            isSyncSample = table.syncFlags[sampleIndex] ? 1 : 0;
        }
        return getEncryptionBox() != null ? isSyncSample | 1073741824 : isSyncSample;
    }

    /**
     * Returns a box only while a fragment is active. The fragment's own box wins, otherwise the
     * track's box for the fragment's description index is used, and only a box marked encrypted is
     * returned.
     */
    public final EncryptionBox getEncryptionBox() {
        if (this.fragmentActive) {
            FragmentTable fragmentTable = this.table;
            int descriptionIndex = fragmentTable.sampleDefaults.descriptionIndex;
            int utilValue = o1.x_2.a;
            EncryptionBox box = fragmentTable.encryptionBox;
            if (box == null) {
                box = fragment.track.encryptionBoxes[descriptionIndex];
            }
            if (box != null && box.encrypted) {
                return box;
            }
        }
        return null;
    }

    /**
     * Moves to the next sample and reports whether more remain in the current run. False means no
     * fragment is active or the run just ended. With runLengths[0] = 3, the third call returns
     * false and moves to run 1.
     */
    public final boolean advance() {
        sampleIndex++;
        if (!fragmentActive) {
            return false;
        }
        int runSample = ++this.sampleInRun;
        int[] runLengths = table.runLengths;
        int run = this.sequenceNumber;
        if (runSample == runLengths[run]) {
            this.sequenceNumber = run + 1;
            this.sampleInRun = 0;
            return false;
        }
        return true;
    }

    /**
     * Writes a one-byte signal, the IV and, when needed, subsample data to the output. It returns
     * the total bytes written, or 0 when the sample has no encryption box.
     */
    public final int writeEncryptionData(int sampleSize, int clearHeaderSize) {
        o1.p_2 source;
        byte[] data;
        EncryptionBox encryptionBox = getEncryptionBox();
        if (encryptionBox == null) {
            return 0;
        }
        int ivSize = encryptionBox.ivSize;
        FragmentTable fragmentTable = this.table;
        // An IV size of 0 means the box's default IV is used: it is copied into ivBuffer and its
        // length becomes the IV size.
        if (ivSize != 0) {
            source = fragmentTable.encryptionData;
        } else {
            byte[] defaultIv = encryptionBox.defaultIv;
            int utilValue = o1.x_2.a;
            int ivLength = defaultIv.length;
            source = this.ivBuffer;
            source.D(ivLength, defaultIv);
            ivSize = defaultIv.length;
        }
        boolean hasSubsamples = fragmentTable.subsampleDataPresent && fragmentTable.subsampleFlags[this.sampleIndex];
        boolean writeSubsamples = hasSubsamples || clearHeaderSize != 0;
        o1.p_2 signal = this.signalBuffer;
        data = signal.a;
        // The signal byte holds the IV size in its low bits plus 128 when subsample data follows;
        // an 8-byte IV with subsamples gives 136.
        data[0] = (byte) ((writeSubsamples ? 128 : 0) | ivSize);
        signal.F(0);
        g0_2 trackOutput = this.output;
        trackOutput.a(signal, 1, 1);
        trackOutput.a(source, ivSize, 1);
        if (!writeSubsamples) {
            // Without subsamples the result is 1 + ivSize, for example 9 for an 8-byte IV.
            return ivSize + 1;
        }
        o1.p_2 subsamples = this.subsampleBuffer;
        // Synthesizes a single subsample entry: count 1, clearHeaderSize as two big-endian bytes,
        // and sampleSize as four big-endian bytes.
        if (!hasSubsamples) {
            subsamples.C(8);
            data = subsamples.a;
            data[0] = 0;
            data[1] = 1;
            data[2] = (byte) ((clearHeaderSize >> 8) & 255);
            data[3] = (byte) (clearHeaderSize & 255);
            data[4] = (byte) ((sampleSize >> 24) & 255);
            data[5] = (byte) ((sampleSize >> 16) & 255);
            data[6] = (byte) ((sampleSize >> 8) & 255);
            data[7] = (byte) (sampleSize & 255);
            trackOutput.a(subsamples, 8, 1);
            // For an 8-byte IV this returns 1 + 8 + 8 = 17.
            return ivSize + 1 + 8;
        }
        source = fragmentTable.encryptionData;
        // Reads the subsample count, then steps back 2 bytes so the count is part of the copied
        // block. The block is 6 bytes per entry plus 2, for example 20 for 3 entries.
        int subsampleCount = source.z();
        source.G(-2);
        int subsampleDataLength = (subsampleCount * 6) + 2;
        // A clear header is added to the first entry's clear-byte count at bytes 2 and 3 of the
        // copy, so an existing 10 plus a header of 5 becomes 15. Without a header, the encryption
        // data is written straight from its source.
        if (clearHeaderSize != 0) {
            subsamples.C(subsampleDataLength);
            data = subsamples.a;
            source.e(data, 0, subsampleDataLength);
            int clearBytes = (data[2] & 255) << 8;
            int adjustedClearBytes = clearHeaderSize + (clearBytes | (data[3] & 255));
            data[2] = (byte) ((adjustedClearBytes >> 8) & 255);
            data[3] = (byte) (adjustedClearBytes & 255);
        } else {
            subsamples = source;
        }
        trackOutput.a(subsamples, subsampleDataLength, 1);
        return (subsampleDataLength + 1) + ivSize;
    }

    /**
     * Points the writer at a new table and defaults, and sends the track's format to the output
     * with its l field set from f0_2.m(label). It then resets every cursor.
     */
    public final void setFragment(SampleTable fragment, SampleDefaults defaults) {
        this.fragment = fragment;
        this.defaults = defaults;
        l1.o_2 builder = fragment.track.format.a();
        builder.l = f0_2.m(this.label);
        l1.p_2 format = new l1.p_2(builder);
        this.output.d(format);
        clearState();
    }

    /**
     * Resets the fragment table's run count, decode time and encryption state, and every cursor.
     * Clearing fragmentActive returns the writer to SampleTable mode.
     */
    public final void clearState() {
        FragmentTable fragmentTable = this.table;
        fragmentTable.runCount = 0;
        fragmentTable.decodeTime = 0L;
        fragmentTable.decodeTimeKnown = false;
        fragmentTable.subsampleDataPresent = false;
        fragmentTable.encryptionPending = false;
        fragmentTable.encryptionBox = null;
        this.sampleIndex = 0;
        this.sequenceNumber = 0;
        this.sampleInRun = 0;
        this.outputIndex = 0;
        this.fragmentActive = false;
    }
}
