/*
 * Builds, copies and merges one of two two-integer messages, PairMessage or SizeMessage, fixed
 * once by kind. Values collect in firstValue and secondValue, with bitField recording which were
 * set; build and clone snapshot them through buildFirst or buildSecond, and both mergeFrom forms
 * route into mergeFirst or mergeSecond. Unknown fields live in the inherited unknownFields and are
 * concatenated on every merge.
 */
package app.proto;

import app.serialization.AbstractBuilder;
import app.serialization.AbstractMessage;
import app.serialization.CodedInput;
import app.serialization.ExtensionRegistry;
import app.serialization.InvalidProtocolBufferException;
import app.serialization.Message;
import app.serialization.MessageOrBuilder;

public final class PairBuilder extends AbstractBuilder implements MessageOrBuilder {
    /**
     * Bit 1 marks firstValue as set and bit 2 marks secondValue; no other bits are read or written
     * here.
     */
    public int bitField;
    // Selects the message type: 0 builds PairMessage, anything else SizeMessage.
    public final int kind;
    public int firstValue;
    public int secondValue;

    public PairBuilder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Message build() {
        switch (this.kind) {
            case 0:
                PairMessage buildFirst = buildFirst();
                // The isInitialized result is discarded; both message types return true in every
                // case.
                buildFirst.isInitialized();
                return buildFirst;
            default:
                SizeMessage buildSecond = buildSecond();
                buildSecond.isInitialized();
                return buildSecond;
        }
    }

    @Override
    public final Object clone() {
        switch (this.kind) {
            case 0:
                // The copy is made by building a message and merging it into a fresh builder; any
                // kind other than 0 clones to kind 1, which behaves the same.
                PairBuilder pairBuilder = new PairBuilder(0);
                pairBuilder.mergeFirst(buildFirst());
                return pairBuilder;
            default:
                PairBuilder pairBuilder2 = new PairBuilder(1);
                pairBuilder2.mergeSecond(buildSecond());
                return pairBuilder2;
        }
    }

    @Override
    public final AbstractBuilder mergeFrom(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        AbstractMessage abstractMessage = null;
        switch (this.kind) {
            case 0:
                try {
                    try {
                        PairMessage.PARSER.getClass();
                        mergeFirst(new PairMessage(codedInput));
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        // The exception carries the partly parsed message; the finally block
                        // merges it before the exception leaves, so fields read before the error
                        // stay in this builder.
                        abstractMessage = (PairMessage) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (abstractMessage != null) {
                        mergeFirst((PairMessage) abstractMessage);
                    }
                }
            default:
                try {
                    try {
                        SizeMessage.PARSER.getClass();
                        mergeSecond(new SizeMessage(codedInput));
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        abstractMessage = (SizeMessage) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (abstractMessage != null) {
                        mergeSecond((SizeMessage) abstractMessage);
                    }
                }
        }
    }

    @Override
    public final AbstractBuilder mergeFrom(AbstractMessage abstractMessage) {
        switch (this.kind) {
            case 0:
                // A message of the other type fails the cast with ClassCastException.
                mergeFirst((PairMessage) abstractMessage);
                break;
            default:
                mergeSecond((SizeMessage) abstractMessage);
                break;
        }
        return this;
    }

    public PairMessage buildFirst() {
        PairMessage pairMessage = new PairMessage(this);
        int fromBits = this.bitField;
        // Only presence bits 1 and 2 carry over, while both values are copied regardless: bitField
        // 2 gives toBits 2, so firstValue is copied yet stays marked absent and is not written
        // later.
        int toBits = (fromBits & 1) == 1 ? 1 : 0;
        pairMessage.firstValue = this.firstValue;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        pairMessage.secondValue = this.secondValue;
        pairMessage.bitField = toBits;
        return pairMessage;
    }

    public SizeMessage buildSecond() {
        SizeMessage sizeMessage = new SizeMessage(this);
        int fromBits = this.bitField;
        int toBits = (fromBits & 1) == 1 ? 1 : 0;
        sizeMessage.firstValue = this.firstValue;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        sizeMessage.secondValue = this.secondValue;
        sizeMessage.bitField = toBits;
        return sizeMessage;
    }

    public void mergeFirst(PairMessage pairMessage) {
        // The shared default instance is skipped by identity, leaving values, bits and unknown
        // fields unchanged.
        if (pairMessage == PairMessage.DEFAULT_INSTANCE) {
            return;
        }
        // Only fields marked present overwrite: a builder holding firstValue 5 merged with a
        // message holding just secondValue 7 ends with 5 and 7 and bitField 3.
        if ((pairMessage.bitField & 1) == 1) {
            int value = pairMessage.firstValue;
            this.bitField |= 1;
            this.firstValue = value;
        }
        if ((pairMessage.bitField & 2) == 2) {
            int value = pairMessage.secondValue;
            this.bitField |= 2;
            this.secondValue = value;
        }
        this.unknownFields = this.unknownFields.concat(pairMessage.unknownFields);
    }

    public void mergeSecond(SizeMessage sizeMessage) {
        // Same rules as mergeFirst, including the identity skip of the SizeMessage default
        // instance.
        if (sizeMessage == SizeMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((sizeMessage.bitField & 1) == 1) {
            int value = sizeMessage.firstValue;
            this.bitField |= 1;
            this.firstValue = value;
        }
        if ((sizeMessage.bitField & 2) == 2) {
            int value = sizeMessage.secondValue;
            this.bitField |= 2;
            this.secondValue = value;
        }
        this.unknownFields = this.unknownFields.concat(sizeMessage.unknownFields);
    }
}
