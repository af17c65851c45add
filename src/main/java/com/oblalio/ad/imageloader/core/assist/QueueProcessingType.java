/*
 * Order in which queued tasks are taken: first-in-first-out or last-in-first-out.
 */
package com.oblalio.ad.imageloader.core.assist;

public enum QueueProcessingType {

	FIFO, LIFO
}
