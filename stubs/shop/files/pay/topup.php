<!-- Stand-in for the top-up payment service, which is not rebuilt: nothing is charged here. -->
<!DOCTYPE html>
<html dir="rtl">
<head><meta charset="utf-8"><title>پرداخت شارژ</title></head>
<body>
<h3>پرداخت انجام نشد</h3>
<p>این صفحه جایگزین درگاه پرداخت است؛ مبلغی از حساب شما کسر نشد و شارژی خریده نشد.</p>
</body>
</html>
