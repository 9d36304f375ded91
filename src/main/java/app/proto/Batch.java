package app.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class Batch extends GeneratedMessageLite
    implements MessageLiteOrBuilder
{
    public static final class BatchBuilder extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder
    {

        public BatchBuilder addAllBatch(Iterable values)
        {
            copyOnWrite();
            ((Batch)instance).addAllBatch(values);
            return this;
        }

        public List getBatchList()
        {
            return Collections.unmodifiableList(((Batch)instance).getBatchList());
        }

        private BatchBuilder()
        {
            super(Batch.defaultInstance);
        }

    }


    private Internal.ProtobufList batch_;
    private static final Batch defaultInstance;
    private static volatile Parser parser;

    private Batch()
    {
        batch_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllBatch(Iterable values)
    {
        ensureBatchMutable();
        AbstractMessageLite.addAll(values, batch_);
    }

    private void ensureBatchMutable()
    {
        Internal.ProtobufList list = batch_;
        if (!list.isModifiable())
        {
            batch_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static BatchBuilder newBuilder()
    {
        return (BatchBuilder)defaultInstance.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1)
    {
        switch (method)
        {
        default:
            throw new UnsupportedOperationException();

        case NEW_MUTABLE_INSTANCE:
            return new Batch();

        case NEW_BUILDER:
            return new BatchBuilder();

        case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[2];
            objects[0] = "batch_";
            objects[1] = MessageAdapterCallback.class;
            return GeneratedMessageLite.newMessageInfo(defaultInstance, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b", objects);

        case GET_DEFAULT_INSTANCE:
            return defaultInstance;

        case GET_PARSER:
            // Parser is created lazily with double-checked locking
            Parser currentParser = parser;
            if (currentParser == null)
            {
                synchronized (Batch.class)
                {
                    currentParser = parser;
                    if (currentParser == null)
                    {
                        currentParser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                        parser = currentParser;
                    }
                }
                return currentParser;
            } else
            {
                return currentParser;
            }

        case GET_MEMOIZED_IS_INITIALIZED:
            return Byte.valueOf((byte)1);

        case SET_MEMOIZED_IS_INITIALIZED:
            break;
        }
        return null;
    }

    public List getBatchList()
    {
        return batch_;
    }

    static 
    {
        Batch batch1 = new Batch();
        defaultInstance = batch1;
        GeneratedMessageLite.registerDefaultInstance(Batch.class, batch1);
    }

}
