package app.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class Options extends GeneratedMessageLite
    implements MessageLiteOrBuilder
{
    public static final class OptionsBuilder extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder
    {

        public OptionsBuilder addAllOptions(Iterable values)
        {
            copyOnWrite();
            ((Options)instance).addAllOptions(values);
            return this;
        }

        public List getOptionsList()
        {
            return Collections.unmodifiableList(((Options)instance).getOptionsList());
        }

        private OptionsBuilder()
        {
            super(Options.defaultInstance);
        }

    }


    private static final Options defaultInstance;
    private static volatile Parser parser;
    private Internal.ProtobufList options_;

    private Options()
    {
        options_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllOptions(Iterable values)
    {
        ensureOptionsMutable();
        AbstractMessageLite.addAll(values, options_);
    }

    private void ensureOptionsMutable()
    {
        Internal.ProtobufList list = options_;
        if (!list.isModifiable())
        {
            options_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static OptionsBuilder newBuilder()
    {
        return (OptionsBuilder)defaultInstance.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1)
    {
        switch (method)
        {
        default:
            throw new UnsupportedOperationException();

        case NEW_MUTABLE_INSTANCE:
            return new Options();

        case NEW_BUILDER:
            return new OptionsBuilder();

        case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[2];
            objects[0] = "options_";
            objects[1] = ErrorDialogHandler.class;
            return GeneratedMessageLite.newMessageInfo(defaultInstance, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b", objects);

        case GET_DEFAULT_INSTANCE:
            return defaultInstance;

        case GET_PARSER:
            // Parser is created lazily with double-checked locking
            Parser currentParser = parser;
            if (currentParser == null)
            {
                synchronized (Options.class)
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

    public List getOptionsList()
    {
        return options_;
    }

    static 
    {
        Options options1 = new Options();
        defaultInstance = options1;
        GeneratedMessageLite.registerDefaultInstance(Options.class, options1);
    }

}
