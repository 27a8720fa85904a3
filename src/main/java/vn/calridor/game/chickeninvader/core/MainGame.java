/*
 * Entry point of the game: the Payment handler passed to the constructor goes into a static field
 * that every screen uses. The handler must exist before create runs. create registers two
 * listeners. The payment listener turns a paid amount into coins. The high-score listener lets a
 * network score send go ahead only with enough coins, and charges for it afterwards. create then
 * catches the BACK key and opens the home screen.
 */
package vn.calridor.game.chickeninvader.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.Payment;

public class MainGame extends Game {
	public static Payment payment;
	public static boolean isShowScoreCompleted = false;

	public MainGame(Payment handler) {
		payment = handler;
	}

	@Override
	public void create() {
		payment.setPaymentListener(new Payment.OnPaymentListener() {
			@Override
			public void onPaymentSuccess(Payment.PaymentType type, int coint) {
				// Coins start at twice the paid amount; the tier is chosen by the amount paid but
				// applied to the doubled total, e.g. 30000 non-SMS gives 60000 plus 10% = 66000.
				int total = coint * 2;
				// Non-SMS payments get a bonus that grows with the amount paid
				if (type != Payment.PaymentType.PAYMENT_TYPE_SMS) {
					if (coint < 20000) {
						// Integer arithmetic truncates the bonus, e.g. 15 paid gives 30 plus
						// 30*5/100 = 1, so 31.
						total += total * 5 / 100;
					} else if (coint < 50000) {
						total += total * 10 / 100;
					} else if (coint < 100000) {
						total += total * 15 / 100;
					} else if (coint < 200000) {
						total += total * 20 / 100;
					} else if (coint < 500000) {
						total += total * 25 / 100;
					} else {
						total += total * 30 / 100;
					}
				}
				KaneKanri.addCoint(total);
				payment.onToast("Chúc mừng bạn. Đã nạp thành công " + total, 0);
			}

			@Override
			public void onPaymentFailure(Payment.PaymentType type, int coint) {
				payment.onToast("Nạp xu thất bại! Xin kiểm tra lại.", 0);

			}

			@Override
			public void onPaymentDeny(Payment.PaymentType type, int coint) {
			}
		});
		payment.setHighScoreListener(new Payment.OnHighScoreListener() {
			
			@Override
			public boolean onValidBeforeSendScore(Payment.HighscoreSendType type) {
				boolean result = false;
				switch (type) {
				case TYPE_NETWORK:
					// Network sending needs at least 10000 coins; below that it shows a message,
					// asks for payment and returns false.
					if(KaneKanri.getCoint()<10000){
						payment.onToast("Bạn không đủ 10000xu để gửi điểm. Xin hãy nạp thêm xu để gửi điểm.", 0);
						payment.onRequestPayment();
					}else{
						result=true;
					}
					break;

				case TYPE_SMS:
				case WAP_CHARGING:
					result=true;
					break;
				}
				return result;
			}
			
			@Override
			public void onSendScoreSuccess(Payment.HighscoreSendType type) {
				switch (type) {
				case TYPE_NETWORK:
					// Only a successful network send costs 10000 coins; SMS and WAP sends cost
					// nothing here.
					KaneKanri.subCoint(10000);					
					break;

				case TYPE_SMS:
					
					break;
				case WAP_CHARGING:
					
					break;
				}
				payment.onToast("Chúc mừng bạn đã gửi điểm thành công", 0);
			}
			
			@Override
			public void onSendScoreFailure() {
				
			}
			
			@Override
			public void onSendScoreDeny() {
				
				
			}
			
			@Override
			public void onScoreViewClose() {
				System.out.println("Nhận lại context từ onScoreViewClose()!");
				// Static flag set once the score view closes; nothing here resets it.
				isShowScoreCompleted=true;
			}
			
			@Override
			public void onLogoutSuccess() {
				payment.onToast("Logout tài khoản thành công!", 0);
			}
		});	
		// Without catching BACK the system would handle the key, and HomeScreen's BACK check would
		// never see it.
		Gdx.input.setCatchBackKey(true);
		setScreen(new HomeScreen(this));
	}
	


}
