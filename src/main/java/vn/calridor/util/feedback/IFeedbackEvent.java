package vn.calridor.util.feedback;

public interface IFeedbackEvent {
	void onFeedbackDeny(FeedbackCreating feedbackCreating, int i, String msg);
	void onFeedbackFailure(FeedbackCreating feedbackCreating, int i, String msg);
	void onFeedbackNeural(FeedbackCreating feedbackCreating, int i, String msg);
	void onFeedbackSuccess(FeedbackCreating feedbackCreating, int i, String msg);	
	void onStartFeedbackFailure(FeedbackCreating feedbackCreating, int i, String msg);
}
