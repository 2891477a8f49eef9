/*
 * Message with two optional int fields, numbered 1 and 2, plus unknown fields kept as raw bytes.
 * An instance comes from the static default, from PairBuilder with kind 0 via buildFirst, or from
 * parsing a CodedInput. getSerializedSize computes the encoded length once and caches it, and
 * writeTo emits the present fields in field order followed by the unknown bytes.
 */
package app.proto;

import app.parsers.MessageParser;
import app.serialization.AbstractBuilder;
import app.serialization.AbstractMessage;
import app.serialization.ByteOutput;
import app.serialization.CodedInput;
import app.serialization.InvalidProtocolBufferException;
import app.serialization.UnknownFieldSet;
import app.ui.dispatch.CodedOutput;

import java.io.IOException;

public final class PairMessage extends AbstractMessage {
    /**
     * Shared empty instance: no presence bits, both values 0 and empty unknown fields; mergeFirst
     * recognises it by identity.
     */
    public static final PairMessage DEFAULT_INSTANCE;
    public static final MessageParser PARSER;
    public int bitField;
    public int firstValue;
    /**
     * -1 means not yet checked and 1 means checked; no other value is ever set.
     */
    public byte memoizedIsInitialized;
    /**
     * -1 means not computed yet; any other value is the cached total.
     */
    public int memoizedSerializedSize;
    public int secondValue;
    public final UnknownFieldSet unknownFields;

    static {
        PARSER = new MessageParser(25);
        PairMessage pairMessage = new PairMessage();
        DEFAULT_INSTANCE = pairMessage;
        pairMessage.firstValue = 0;
        pairMessage.secondValue = 0;
    }

    public PairMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    @Override
    public final boolean isInitialized() {
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Each present field adds its encoded size; an absent field adds nothing even if its value
        // is nonzero. The cached total does not follow later changes to the public fields.
        if ((this.bitField & 1) == 1) {
            size = CodedOutput.computeIntSize(1, this.firstValue);
        } else {
            size = 0;
        }
        if ((this.bitField & 2) == 2) {
            size += CodedOutput.computeIntSize(2, this.secondValue);
        }
        int total = this.unknownFields.size() + size;
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final AbstractBuilder newBuilderForType() {
        return new PairBuilder(0);
    }

    @Override
    public final AbstractBuilder toBuilder() {
        PairBuilder pairBuilder = new PairBuilder(0);
        pairBuilder.mergeFirst(this);
        return pairBuilder;
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Fills the size cache before any bytes are written.
        getSerializedSize();
        if ((this.bitField & 1) == 1) {
            codedOutput.writeInt(1, this.firstValue);
        }
        if ((this.bitField & 2) == 2) {
            codedOutput.writeInt(2, this.secondValue);
        }
        codedOutput.writeRawBytes(this.unknownFields);
    }

    /**
     * Only the unknown fields come from the builder; buildFirst then sets the values and presence
     * bits.
     */
    public PairMessage(PairBuilder pairBuilder) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = pairBuilder.unknownFields;
    }

    public PairMessage(CodedInput codedInput) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.firstValue = 0;
        this.secondValue = 0;
        ByteOutput byteOutput = new ByteOutput();
        CodedOutput output = CodedOutput.newInstance(byteOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = codedInput.readTag();
                    // Tag 0 means the input is exhausted; tag 8 is field 1 and tag 16 is field 2,
                    // each being (field number << 3) with varint wire type 0.
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.bitField |= 1;
                        this.firstValue = codedInput.readInt();
                    } else if (tag == 16) {
                        this.bitField |= 2;
                        this.secondValue = codedInput.readInt();
                    } else if (!codedInput.skipField(tag, output)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A parse failure attaches this partial message to the exception so
                    // PairBuilder.mergeFrom can keep what was read; a plain IOException is wrapped
                    // the same way.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            }
        } finally {
            // Runs on success and failure alike: a flush error is ignored, and unknownFields is
            // assigned in any case from the bytes collected so far.
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = byteOutput.toFieldSet();
            }
        }
    }
}
