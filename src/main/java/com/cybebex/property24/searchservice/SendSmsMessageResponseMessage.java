/*
 * Fieldless response for SendSmsMessage, matching its void client method.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Message;

@Message(
    name = "SendSmsMessageResponse",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SendSmsMessageResponseMessage {
}
