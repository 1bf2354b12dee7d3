/*
 * Stand-in for the Google Cloud Pub/Sub service (pubsub.googleapis.com), which cannot be reached
 * here: a gRPC server on 127.0.0.1 built on the client library's own generated service classes
 * (PublisherGrpc). It accepts Publish calls, gives each message an id, and keeps the messages it
 * received, with their topic, so a test can read them back.
 */
package gcp.pubsub;

import com.google.pubsub.v1.PublishRequest;
import com.google.pubsub.v1.PublishResponse;
import com.google.pubsub.v1.PublisherGrpc;
import com.google.pubsub.v1.PubsubMessage;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PubSubServer extends PublisherGrpc.PublisherImplBase implements AutoCloseable {

    /** A message as received: its topic and the message itself. */
    public static final class Received {
        public final String topic;
        public final PubsubMessage message;

        Received(String topic, PubsubMessage message) {
            this.topic = topic;
            this.message = message;
        }
    }

    private final Server m_server;
    private final List<Received> m_received = new ArrayList<>();
    private final AtomicLong m_nextId = new AtomicLong(1);

    /** Starts the server on 127.0.0.1 at port (0: any free port). */
    public PubSubServer(int port) throws IOException {
        m_server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port)).addService(this).build().start();
    }

    public int getPort() {
        return m_server.getPort();
    }

    @Override
    public void publish(PublishRequest request, StreamObserver<PublishResponse> responseObserver) {
        PublishResponse.Builder response = PublishResponse.newBuilder();
        synchronized (m_received) {
            for (PubsubMessage message : request.getMessagesList()) {
                String id = Long.toString(m_nextId.getAndIncrement());
                // This stub accepts any topic name and sets no publish time on the message it
                // keeps. The Pub/Sub service answers NOT_FOUND for a topic that does not exist,
                // and it fills in publish_time when it receives the message.
                m_received.add(new Received(request.getTopic(), message.toBuilder().setMessageId(id).build()));
                response.addMessageIds(id);
            }
        }
        responseObserver.onNext(response.build());
        responseObserver.onCompleted();
    }

    /** The messages received so far, in order. */
    public List<Received> getReceived() {
        synchronized (m_received) {
            return new ArrayList<>(m_received);
        }
    }

    @Override
    public void close() {
        m_server.shutdownNow();
    }
}
