<!-- Stand-in for the bank's payment gateway, which is not rebuilt: nothing is paid here. -->
<!DOCTYPE html>
<html dir="rtl">
<head><meta charset="utf-8"><title>درگاه پرداخت</title></head>
<body>
<p>پرداخت انجام نشد. درگاه بانک در این نسخه آزمایشی فعال نیست و مبلغی از حساب شما کسر نشده است.</p>
<p>برای بازگشت به سبد خرید دکمه بازگشت را بزنید.</p>
</body>
</html>
