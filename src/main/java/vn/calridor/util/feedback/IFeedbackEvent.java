/*
 * Receives feedback outcomes; FeedbackCreating passes itself as the first argument to the deny,
 * neutral, success and failure callbacks.
 */
package vn.calridor.util.feedback;

public interface IFeedbackEvent {
	void onFeedbackDeny(FeedbackCreating feedbackCreating, int type, String msg);
	void onFeedbackFailure(FeedbackCreating feedbackCreating, int type, String msg);
	void onFeedbackNeural(FeedbackCreating feedbackCreating, int type, String msg);
	void onFeedbackSuccess(FeedbackCreating feedbackCreating, int type, String msg);	
	void onStartFeedbackFailure(FeedbackCreating feedbackCreating, int type, String msg);
}
