document.querySelectorAll('.reg-form__social, .reg-form__footer').forEach(function (el) { el.style.display = 'none'; });
