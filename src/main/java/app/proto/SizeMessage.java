/*
 * Message with two optional int fields, numbers 1 and 2, plus raw unknown fields, sharing its
 * builder class with PairMessage: PairBuilder with kind 1 builds, copies and merges it. Values
 * reach it through that builder or by parsing a CodedInput. The encoded size is computed on first
 * request and cached, and writeTo emits field 1, then field 2, then the unknown bytes.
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

public final class SizeMessage extends AbstractMessage {
    /**
     * Empty shared instance with both values 0 and no presence bits; mergeSecond ignores it by
     * identity.
     */
    public static final SizeMessage DEFAULT_INSTANCE;
    public static final MessageParser PARSER;
    public int bitField;
    public int firstValue;
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public int secondValue;
    public final UnknownFieldSet unknownFields;

    static {
        PARSER = new MessageParser(26);
        SizeMessage sizeMessage = new SizeMessage();
        DEFAULT_INSTANCE = sizeMessage;
        sizeMessage.firstValue = 0;
        sizeMessage.secondValue = 0;
    }

    public SizeMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    /**
     * Gives a kind 1 builder preloaded with the message's present fields and unknown fields;
     * toBuilder goes through here.
     */
    public static PairBuilder builderFrom(SizeMessage sizeMessage) {
        PairBuilder pairBuilder = new PairBuilder(1);
        pairBuilder.mergeSecond(sizeMessage);
        return pairBuilder;
    }

    @Override
    public final boolean isInitialized() {
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        // Both branches return true; the call only records that the check has run.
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
        // With only bit 1 set the size is computeIntSize(1, firstValue) plus the unknown field
        // bytes, and secondValue is not counted even if nonzero.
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
        return new PairBuilder(1);
    }

    @Override
    public final AbstractBuilder toBuilder() {
        return builderFrom(this);
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Ensures the size cache is filled before any bytes are written.
        getSerializedSize();
        if ((this.bitField & 1) == 1) {
            codedOutput.writeInt(1, this.firstValue);
        }
        if ((this.bitField & 2) == 2) {
            codedOutput.writeInt(2, this.secondValue);
        }
        codedOutput.writeRawBytes(this.unknownFields);
    }

    public SizeMessage(PairBuilder pairBuilder) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Values and presence bits are filled afterwards by buildSecond.
        this.unknownFields = pairBuilder.unknownFields;
    }

    public SizeMessage(CodedInput codedInput) throws InvalidProtocolBufferException {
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
                    // Tags are (field << 3) | wire type: 8 is field 1 and 16 is field 2, both
                    // varints, and 0 means the input is exhausted.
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
                    // The partial message rides on the exception so the builder can merge fields
                    // read before the failure; an IOException is rethrown as
                    // InvalidProtocolBufferException carrying its message.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            }
        } finally {
            // Flush errors are swallowed and unknownFields is set in every outcome, a failed parse
            // included.
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = byteOutput.toFieldSet();
            }
        }
    }
}
