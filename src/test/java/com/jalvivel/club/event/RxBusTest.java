/*
 * Subscribes one consumer for EventMessage on a fresh RxBus, posts two messages with a string
 * between them, then unsubscribes and posts once more. It runs on the plain JUnit runner, with no
 * Android shadows.
 */
package com.jalvivel.club.event;

import static org.junit.Assert.assertEquals;

import io.reactivex.functions.Consumer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Login/logout messages posted on the bus reach the subscriber of their type. */
public class RxBusTest {

    @Test
    public void postedMessagesReachTheSubscriberOfTheirTypeUntilUnsubscribed() {
        final List<Integer> codes = new ArrayList<>();
        RxBus bus = new RxBus();
        bus.subscribe(EventMessage.class, new Consumer<EventMessage>() {
            @Override
            public void accept(EventMessage message) {
                codes.add(message.getCode());
            }
        });
        bus.post(new EventMessage(1, "login"));
        // A String is not the subscribed type, so it is skipped and adds no code.
        bus.post("not a message");
        bus.post(new EventMessage(2, "logout"));
        bus.unsubscribe();
        // Posted after unsubscribe, so it must not arrive; the size of 2 below proves that.
        bus.post(new EventMessage(1, "login"));

        assertEquals(2, codes.size());
        // Codes arrive in the order they were posted: 1, then 2.
        assertEquals(1, (int) codes.get(0));
        assertEquals(2, (int) codes.get(1));
    }
}
