package proto.clock.model;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protocol.clock.messages.ClockInfoRequest;

/**
 * Reply of the center to "clock.GetClockList": every clock it holds.
 *
 * Fields: 1 repeated ClockInfoRequest clock.
 */
public final class ClockListResponse extends MessageMicro {
    private List<ClockInfoRequest> clock = Collections.emptyList();
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<ClockInfoRequest> getClockList() {
        return this.clock;
    }

    public int getClockCount() {
        return this.clock.size();
    }

    public ClockInfoRequest getClock(int position) {
        return this.clock.get(position);
    }

    public ClockListResponse addClock(ClockInfoRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.clock.isEmpty()) {
            this.clock = new ArrayList<ClockInfoRequest>();
        }
        this.clock.add(value);
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (ClockInfoRequest value : this.clock) {
            output.writeMessage(1, value);
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }
        return this.cachedSize;
    }

    /**
     * counts exactly the bytes writeTo emits, tags included.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        for (ClockInfoRequest value : this.clock) {
            size += CodedOutputStreamMicro.computeMessageSize(1, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ClockListResponse readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    ClockInfoRequest value = new ClockInfoRequest();
                    input.readMessage(value);
                    this.addClock(value);
                    break;
                }
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ClockListResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ClockListResponse) new ClockListResponse().mergeFrom(data);
    }
}
