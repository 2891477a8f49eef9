/*
 * On construction, keeps the logger, creates eventChannel, and launches a coroutine in the given
 * scope. The channel is made with arguments 1 and 4 and BufferOverflow.DROP_LATEST. The coroutine
 * runs on DispatcherHolder.dispatcher and executes SuspendBlock(26, null, this), so it can reach
 * this sender's channel and config.
 */
package app.replay2;

import channels.BufferOverflow;
import channels.Channel;
import channels.ChannelFactory;
import dispatch.DispatcherHolder;
import lambdas.SuspendBlock;
import launcher.CoroutineBuilders;
import launcher.Dispatchers;
import scheduling.DefaultScheduler;

public final class ReplayEventSender {
    public final GuardedLogger config;
    public final Channel eventChannel;

    public ReplayEventSender(
            com.amplitude.android.sessionreplay.a_2 scope,
            GuardedLogger sessionConfig
    ) {
        config = sessionConfig;
        eventChannel = ChannelFactory.create(1, 4, BufferOverflow.DROP_LATEST);
        DefaultScheduler dispatcher = Dispatchers.DEFAULT;
        CoroutineBuilders.launch(
                scope,
                DispatcherHolder.dispatcher,
                null,
                new SuspendBlock(26, null, this),
                2
        );
    }
}
